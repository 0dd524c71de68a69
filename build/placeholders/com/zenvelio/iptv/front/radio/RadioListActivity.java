package com.zenvelio.iptv.front.radio;

public class RadioListActivity extends androidx.appcompat.app.AppCompatActivity {
}
