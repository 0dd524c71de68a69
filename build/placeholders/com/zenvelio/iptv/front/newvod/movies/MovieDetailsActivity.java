package com.zenvelio.iptv.front.newvod.movies;

public class MovieDetailsActivity extends androidx.appcompat.app.AppCompatActivity {
}
