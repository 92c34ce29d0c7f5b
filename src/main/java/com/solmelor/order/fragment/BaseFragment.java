/*
 * Gives each fragment two shortcuts that log through Logger.v with the host activity; the
 * one-argument form always uses the tag BaseActivity.
 */
package com.solmelor.order.fragment;

import androidx.fragment.app.Fragment;

import com.solmelor.order.utils.Logger;

public class BaseFragment extends Fragment {


    public void log(String message) {

        Logger.v(getActivity(), "BaseActivity", message);
    }

    public void log(String tag, String message) {

        Logger.v(getActivity(), tag, message);
    }

}
