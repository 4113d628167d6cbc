package com.lornebex.client;

/** R file.
<br/>First value: {@code 0x7f050000 /bingo}
*/
public final class IdRes {
      /**
       * Type byte 0x05; bingo is entry 0, notifcation entry 1.
       */
      public static final int bingo = 0x7f050000;
      public static final int notifcation = 0x7f050001;
}
