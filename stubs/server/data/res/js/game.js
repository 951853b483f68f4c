var GAME = "game 2";
