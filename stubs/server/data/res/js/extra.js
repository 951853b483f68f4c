var EXTRA = "extra 1";
