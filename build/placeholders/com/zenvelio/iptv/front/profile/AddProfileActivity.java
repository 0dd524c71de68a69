package com.zenvelio.iptv.front.profile;

public class AddProfileActivity extends androidx.appcompat.app.AppCompatActivity {
}
