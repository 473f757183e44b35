package com.syveno.android.module.index;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syveno.android.R;
import com.syveno.android.core.utils.IXLinkUtils;

/**
 * The home advert, shown as soon as it is made: its picture opens its page in the web screen and
 * closes the advert, as does the close button.
 */
public class IXHomeAdvDialog {

    public IXHomeAdvDialog(final StockMainActivity activity, String imageUrl, final String linkUrl) {
        final Dialog dialog = new Dialog(activity, R.style.NoTitleDialog);
        dialog.setContentView(R.layout.ix_home_adv_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ImageView image = (ImageView) dialog.findViewById(R.id.adv_iv);
        Glide.with(activity).load(imageUrl).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                IXLinkUtils.linkToWebActivity(activity, linkUrl, "");
            }
        });
        dialog.findViewById(R.id.adv_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
