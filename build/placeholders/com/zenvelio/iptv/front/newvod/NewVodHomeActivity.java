package com.zenvelio.iptv.front.newvod;

public class NewVodHomeActivity extends androidx.appcompat.app.AppCompatActivity {
}
