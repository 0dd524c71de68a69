package com.zenvelio.iptv.front.newvod.search;

public class VodSearchActivity extends androidx.appcompat.app.AppCompatActivity {
}
