package fw.util;
