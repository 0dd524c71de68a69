package com.zenvelio.iptv.front.channels;

public class ChannelPlayerActivity extends androidx.appcompat.app.AppCompatActivity {
}
