package com.zenvelio.iptv.front.info;

public class InfoActivity extends androidx.appcompat.app.AppCompatActivity {
}
