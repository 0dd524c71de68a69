package com.zenvelio.iptv.front.vod.movies;

public class MoviePlayerActivity extends androidx.appcompat.app.AppCompatActivity {
}
