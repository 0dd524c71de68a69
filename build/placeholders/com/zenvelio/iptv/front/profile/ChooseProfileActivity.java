package com.zenvelio.iptv.front.profile;

public class ChooseProfileActivity extends androidx.appcompat.app.AppCompatActivity {
}
