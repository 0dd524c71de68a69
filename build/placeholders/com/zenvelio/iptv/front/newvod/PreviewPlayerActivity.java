package com.zenvelio.iptv.front.newvod;

public class PreviewPlayerActivity extends androidx.appcompat.app.AppCompatActivity {
}
