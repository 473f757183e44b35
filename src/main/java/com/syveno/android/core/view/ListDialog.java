/*
 * The constructor builds a list with one text row per item, wires the click handler and shows the
 * dialog at once, so constructing it is enough to display it.
 */
package com.syveno.android.core.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syveno.android.R;

import java.util.List;

/**
 * A list of choices that shows itself when built; a tap closes it and reports the row.
 */
public class ListDialog extends Dialog {

    public interface OnListSelectListener {
        void onSelect(int index);
    }

    public ListDialog(Context context, List<String> items, final OnListSelectListener listener) {
        super(context, R.style.NoTitleDialog);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before reporting so the listener can open another dialog; the index is
                // the row's position in items, counted from 0.
                dismiss();
                if (listener != null) {
                    listener.onSelect(position);
                }
            }
        });
        setContentView(listView);
        // A tap outside closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        show();
    }
}
