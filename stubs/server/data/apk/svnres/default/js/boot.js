var BOOT = "boot 2";
