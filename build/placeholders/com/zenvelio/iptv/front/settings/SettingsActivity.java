package com.zenvelio.iptv.front.settings;

public class SettingsActivity extends androidx.appcompat.app.AppCompatActivity {
}
