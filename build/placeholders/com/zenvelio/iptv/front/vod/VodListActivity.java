package com.zenvelio.iptv.front.vod;

public class VodListActivity extends androidx.appcompat.app.AppCompatActivity {
    public enum ListType { GROUP, FAVORITES, RECENT, RELATED }
}
