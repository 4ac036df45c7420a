package com.dradevan.report;

public final class R {
  private R() {}
}
