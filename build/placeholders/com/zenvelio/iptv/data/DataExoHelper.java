package com.zenvelio.iptv.data;

public class DataExoHelper extends Object {
    public DataExoHelper(android.content.Context context) {}
    public com.google.android.exoplayer2.SimpleExoPlayer initializePlayer() { return null; }
    public com.google.android.exoplayer2.source.hls.HlsMediaSource buildHLSMediaSource(android.net.Uri uri, String appName) { return null; }
    public com.google.android.exoplayer2.source.ProgressiveMediaSource buildProgMediaSource(android.net.Uri uri, String appName) { return null; }
    public String getChannelMediaUrl(com.zenvelio.iptv.data.remote.responses.PlayUrlResponse response, int seconds) { return null; }
}
