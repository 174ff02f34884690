package ru.cyrorio.app.shared;

public final class R {
  private R() {}
}
