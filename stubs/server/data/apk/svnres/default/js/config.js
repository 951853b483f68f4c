var CONFIG = {version: 2};
