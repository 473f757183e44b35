package com.syveno.android.core.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.syveno.android.core.helper.IXNetStatusHelper;

/**
 * Base of the main screen's tab pages: inflates getResourceID() and binds its views through the
 * page's $$ViewInjector, then, once onCreateView has returned, calls initViews(), initListener()
 * and initData(). While the view exists the page hears of the links' state through onNet*().
 */
public abstract class IXIndexBaseFragment extends Fragment {

    private final IXNetStatusHelper netStatusHelper = new IXNetStatusHelper();

    public abstract int getResourceID();

    public abstract void initViews();

    public abstract void initListener();

    public abstract void initData();

    public abstract void onNetSuccess();

    public abstract void onNetFailure();

    public abstract void onNetConnecting();

    public abstract void onNetReconnecting();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceID(), container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initListener();
        initData();
        netStatusHelper.setListener(getActivity(), new IXNetStatusHelper.OnNetChangedListener() {
            @Override
            public void onConnecting() {
                onNetConnecting();
            }

            @Override
            public void onFailure() {
                onNetFailure();
            }

            @Override
            public void onSuccess() {
                onNetSuccess();
            }
        });
    }

    @Override
    public void onDestroyView() {
        netStatusHelper.removeListener(getActivity());
        super.onDestroyView();
    }
}
