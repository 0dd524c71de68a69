package com.zenvelio.iptv.front.channels;

public class ChannelDetailsActivity extends androidx.appcompat.app.AppCompatActivity {
}
