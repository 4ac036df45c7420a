package com.dradevan.channel.report;

public final class R {
  private R() {}
}
