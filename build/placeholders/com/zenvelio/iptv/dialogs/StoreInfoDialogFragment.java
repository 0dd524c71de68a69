package com.zenvelio.iptv.dialogs;

public class StoreInfoDialogFragment extends androidx.fragment.app.DialogFragment {
    public static StoreInfoDialogFragment newInstance() { return null; }
}
