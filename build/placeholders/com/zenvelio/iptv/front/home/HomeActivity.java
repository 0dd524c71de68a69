package com.zenvelio.iptv.front.home;

public class HomeActivity extends androidx.appcompat.app.AppCompatActivity {
}
