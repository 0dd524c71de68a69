package com.zenvelio.iptv.front.vod;

public class VodHomeActivity extends androidx.appcompat.app.AppCompatActivity {
}
