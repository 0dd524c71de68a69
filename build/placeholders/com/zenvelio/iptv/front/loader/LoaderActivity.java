package com.zenvelio.iptv.front.loader;

public class LoaderActivity extends androidx.appcompat.app.AppCompatActivity {
    public enum LoaderMode { STARTED, LOGOUT, LOGIN }
}
