package com.zenvelio.iptv.front.newvod.shows;

public class ShowDetailsActivity extends androidx.appcompat.app.AppCompatActivity {
}
