/*
 * Declares three methods that downloader implementations must supply; no behaviour is defined
 * here.
 */
package com.fenvetra.newmarathistatus.downloader.utils;

public interface VideoDownloader {
    void DownloadVideo();
    String getVideoId(String videoUrl);
    String createDirectory();
}
