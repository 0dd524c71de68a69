package com.zenvelio.iptv.front.main;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity {
}
