package com.zenvelio.iptv.front.setup;

public class SetupActivity extends androidx.appcompat.app.AppCompatActivity {
}
