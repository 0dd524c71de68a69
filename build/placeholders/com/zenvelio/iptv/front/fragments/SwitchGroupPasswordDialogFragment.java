package com.zenvelio.iptv.front.fragments;

public class SwitchGroupPasswordDialogFragment extends androidx.appcompat.app.AppCompatDialogFragment {
    public void setListener(SwitchGroupPasswordDialogListener listener) {}
    public interface SwitchGroupPasswordDialogListener { void onSwitchGroupPasswordDialogCompleted(boolean show); }
}
