// Stand-in for the wind view library (com.github.ahmadnemati.wind), written here because the library is not served.
package com.github.ahmadnemati.wind.enums;

public enum TrendType { UP, DOWN, NONE }
