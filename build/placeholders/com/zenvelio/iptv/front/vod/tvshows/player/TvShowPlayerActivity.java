package com.zenvelio.iptv.front.vod.tvshows.player;

public class TvShowPlayerActivity extends androidx.appcompat.app.AppCompatActivity {
}
