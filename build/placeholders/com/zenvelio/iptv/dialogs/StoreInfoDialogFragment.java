package com.zenvelio.iptv.dialogs;

public class StoreInfoDialogFragment extends androidx.appcompat.app.AppCompatDialogFragment {
    public static StoreInfoDialogFragment newInstance() { return null; }
}
