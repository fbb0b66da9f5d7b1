/*
 * Fills the shared message tables with Japanese text for SQL error and warning codes. loadErrMsgs
 * allocates two parallel arrays of 192 slots and hands both to the static JrMsgs._codes and
 * JrMsgs._msgs fields. It then writes a code and its message at the same index for every slot from
 * 0 through 191. Codes are stored in strictly ascending order, negative error codes first (-1625
 * up to -75) and positive codes after (100 up to 150). The text keeps numbered placeholders such
 * as %1 and %2, which are not filled here.
 */
package com.welredex.ultralitejni12.implementation;

import com.welredex.ultralitejni12.SQLCode;

/**
 * Final class with a single static loader and no instance state; its table is reached through the
 * JrMsgs fields rather than through any object of this type.
 */
public final class JrMsgsJA implements SQLCode {

    /**
     * Builds and installs the whole table in one pass. Each call allocates fresh arrays and
     * replaces what the JrMsgs fields held, so a second call swaps in new arrays with the same
     * contents. The only call that can raise JniException is the JniException.outOfMemory call in
     * the allocation step.
     */
    static void    loadErrMsgs() throws JniException 
    {
        // Both locals start as null so the compiler treats them as definitely assigned after the
        // try, because it cannot tell whether the catch branch falls through to the stores below.
        String [] msgs = null;
        int   [] codes = null;

        try {
            // The size 192 is the highest index written below (191) plus one. Adding a message
            // means raising both sizes together: a store past the end throws
            // ArrayIndexOutOfBoundsException, and an unwritten slot keeps code 0 with a null
            // message.
            msgs = new String[192];
            codes = new int[192];
        } catch(OutOfMemoryError unused) {
            JniException.outOfMemory();
        }

        // The static fields are set before any slot is filled. They reference the same arrays
        // written below, so each later store shows through JrMsgs._codes and JrMsgs._msgs without
        // a second assignment.
        JrMsgs._msgs = msgs;
        JrMsgs._codes = codes;

        // ------------------------------------------------------------
        // Messages are placed in the msgs array using the following
        // rules:
        // -- The code array contains the SQL error code
        // -- The msgs array contains the localized error message
        // -- The code and msgs array indices must be the same.
        // ------------------------------------------------------------
        codes[0] = -1625; 
        // Index 0 holds the smallest code in the table; its message takes two arguments, a code as
        // %1 and a file as %2.
        msgs[0] = "Ultra Light データベース展開ファイルが無効です (コード : %1、ファイル :  %2)";
        codes[1] = -1506; 
        msgs[1] = "照合 '%1' を認識できません。";
        codes[2] = -1498; 
        msgs[2] = "'%1' は認識できないプロパティです。";
        codes[3] = -1497; 
        // Placeholders need not appear in numeric order: here %2 comes before %1 in the text, so
        // whatever fills them must substitute by number, not by position.
        msgs[3] = "Mobile Link が値 '%2' の認証ステータス '%1' を返したため、同期に失敗しました。";
        codes[4] = -1496; 
        msgs[4] = "LOAD TABLE エラー : データファイルのロー %1 で無効なコンテンツが検出されました";
        codes[5] = -1453; 
        msgs[5] = "空間カラム '%1' はプライマリキーまたはユニークインデックスに含めることはできません";
        codes[6] = -1444; 
        msgs[6] = "SRID %1 から %2 への変換はサポートされていません。";
        codes[7] = -1409; 
        msgs[7] = "空間参照系が認識できません (%1)。";
        codes[8] = -1382; 
        msgs[8] = "ローの値が無効またはサポートされていないため、ダウンロードに失敗しました。";
        codes[9] = -1328; 
        msgs[9] = "テーブル '%1' をパブリケーション '%2' に含めるには同期する必要があります。";
        codes[10] = -1315; 
        msgs[10] = "スクリプトファイルの行の区切りに文デリミタ \"go\" がありません";
        codes[11] = -1313; 
        msgs[11] = "最大文字列長を超えました。";
        codes[12] = -1305; 
        // One of the few entries with three placeholders, %1 to %3, all reported after colons as
        // raw detail values.
        msgs[12] = "Mobile Link 通信エラー : コード : %1、パラメーター : %2、システムコード : %3";
        codes[13] = -1277; 
        msgs[13] = "パラメーター '%1' に NULL は指定できません";
        codes[14] = -1272; 
        msgs[14] = "同期はすでに進行中です";
        codes[15] = -1267; 
        msgs[15] = "イベントパラメーター '%1' が見つかりません";
        codes[16] = -1266; 
        msgs[16] = "タイムアウトするまでに、キュー '%1' で通知がありませんでした";
        codes[17] = -1265; 
        msgs[17] = "'%1' という名前のイベントオブジェクトはすでに存在します";
        codes[18] = -1264; 
        msgs[18] = "イベントオブジェクト名 '%1' は無効です";
        codes[19] = -1263; 
        msgs[19] = "イベント通知キュー '%1' が見つかりません";
        codes[20] = -1230; 
        msgs[20] = "オープンカーソルが多すぎます";
        codes[21] = -1224; 
        msgs[21] = "同期プロファイル '%1' に無効なパラメーター '%2' があります";
        codes[22] = -1223; 
        msgs[22] = "同期プロファイル '%1' はすでに存在します";
        codes[23] = -1217; 
        msgs[23] = "同期プロファイル '%1' が見つかりません";
        codes[24] = -1198; 
        msgs[24] = "ユーザー '%1' はすでに存在します";
        codes[25] = -1186; 
        msgs[25] = "データベースページの検証は次のコードで失敗しました : %1";
        codes[26] = -1185; 
        msgs[26] = "テーブル %1、インデックス %2 のインデックスの検証は次のコードで失敗しました : %3";
        codes[27] = -1143; 
        msgs[27] = "暗号化が有効になっていません。";
        codes[28] = -1138; 
        msgs[28] = "ミラー '%1' がデータベース '%2' と一致しません。";
        codes[29] = -1132; 
        msgs[29] = "テーブル '%1' の最大ローサイズを超過します。";
        codes[30] = -1118; 
        msgs[30] = "前回のアップロードのステータスが不明の場合、Mobile Link リモート ID は変更できません。";
        codes[31] = -1117; 
        msgs[31] = "ローがデータベースのページサイズを超えているため、ローを格納できません。";
        codes[32] = -1112; 
        msgs[32] = "データベース '%1' に対して指定したファイルシステムボリュームが見つかりません";
        codes[33] = -1111; 
        msgs[33] = "同期の情報が指定されていません";
        codes[34] = -1110; 
        msgs[34] = "同期がすでに進行中のため、Ultra Lite は同期できません";
        codes[35] = -1109; 
        // Codes -1006, -1005 and -1004 each report that the database named by %1 cannot be
        // started, differing only in the stated reason.
        msgs[35] = "このデータベースはキー不使用の暗号化を使用するため、要求された操作を実行できません";
        codes[36] = -1108; 
        msgs[36] = "デバイス上のファイルシステムにアクセスできません";
        codes[37] = -1107; 
        msgs[37] = "BLOB への参照が多すぎます";
        codes[38] = -1106; 
        msgs[38] = "オペレーションに指定されているパブリケーションが多すぎます";
        codes[39] = -1104; 
        msgs[39] = "データベースのユーザーが多すぎます";
        codes[40] = -1103; 
        msgs[40] = "部分ダウンロードが見つかりませんでした";
        codes[41] = -1102; 
        msgs[41] = "ダウンロードをリトライできません。アップロードが完了していません";
        codes[42] = -1101; 
        msgs[42] = "カラム '%1' は、それを含んでいるテーブルのどのインデックスにも属していません";
        codes[43] = -1100; 
        msgs[43] = "操作が失敗しました。カラム '%1' のタイプがストリーミングをサポートしていません";
        codes[44] = -1092; 
        // A message with no placeholder at all; it is complete text and needs no arguments.
        msgs[44] = "呼び出そうとしたメソッドは、お使いのアプリケーションでは使用できません。";
        codes[45] = -1053; 
        msgs[45] = "'%1' は '%2' に対して無効な値です。";
        codes[46] = -1006; 
        msgs[46] = "指定されたデータベースを開始できません。'%1' は有効なデータベースファイルではありません。";
        codes[47] = -1005; 
        msgs[47] = "指定されたデータベースを開始できません。'%1' は異なるバージョンのソフトウェアで作成されています。";
        codes[48] = -1004; 
        msgs[48] = "指定されたデータベースを開始できません。'%1' はデータベースではありません。";
        codes[49] = -1002; 
        msgs[49] = "オプション '%1' が認識されません";
        codes[50] = -984; 
        msgs[50] = "暗号化 DLL を初期化できませんでした : '%1'";
        codes[51] = -975; 
        msgs[51] = "'%1' のボリューム ID が不正です。";
        codes[52] = -974; 
        msgs[52] = "'%1' のファイル I/O に失敗しました。";
        codes[53] = -973; 
        msgs[53] = "文字列が長すぎます (%1)。";
        codes[54] = -960; 
        msgs[54] = "解凍エラー : %1";
        codes[55] = -959; 
        msgs[55] = "圧縮エラー : %1";
        codes[56] = -956; 
        msgs[56] = "同期の情報が不完全か無効です。'%1' を確認してください。";
        codes[57] = -955; 
        msgs[57] = "この接続はすでに存在します。";
        codes[58] = -954; 
        msgs[58] = "データベース '%1' が見つかりませんでした。";
        codes[59] = -953; 
        msgs[59] = "スキーマのアップグレードは現在有効ではありません。";
        codes[60] = -952; 
        msgs[60] = "最後の同期アップロードのステータスは不明です。";
        codes[61] = -937; 
        msgs[61] = "制約 '%1' への参照または操作が無効です。";
        codes[62] = -934; 
        msgs[62] = "指定されたデータベースを起動できません : データベース %1 を起動するにはサーバーをアップグレードする必要があります。";
        codes[63] = -929; 
        msgs[63] = "制約 '%1' が見つかりません。";
        codes[64] = -908; 
        msgs[64] = "閉じられたオブジェクトに対する操作は無効です";
        codes[65] = -876; 
        msgs[65] = "クライアントでメモリが不足しています。";
        codes[66] = -873; 
        msgs[66] = "%1 から複数の結果セットが返されました。";
        codes[67] = -863; 
        msgs[67] = "グループ化されたクエリに、複数の異なる集合関数が含まれています。";
        codes[68] = -861; 
        msgs[68] = "集約式 '%1' に複数のカラムが含まれ、その 1 つ以上が外部参照です。";
        codes[69] = -857; 
        msgs[69] = "サーバー %1 でエラーが発生したため、同期に失敗しました。";
        codes[70] = -853; 
        msgs[70] = "カーソルが有効な状態にありません。";
        codes[71] = -851; 
        msgs[71] = "復号化エラー : %1";
        codes[72] = -840; 
        msgs[72] = "暗号化キーが不正であるか、見つかりません。";
        codes[73] = -839; 
        msgs[73] = "既存のローと競合しているため、ダウンロードに失敗しました";
        codes[74] = -831; 
        msgs[74] = "エイリアス '%1' の定義は、最初の参照前に記述する必要があります。";
        codes[75] = -830; 
        msgs[75] = "エイリアス '%1' がユニークではありません。";
        codes[76] = -822; 
        msgs[76] = "テーブル '%1' はすでにインクルードされています。";
        codes[77] = -817; 
        msgs[77] = "接続しているテンポラリテーブルが多すぎます。";
        codes[78] = -816; 
        msgs[78] = "指定されたデータベースファイルはすでに使用されています。";
        codes[79] = -813; 
        msgs[79] = "FOR UPDATE が READ ONLY カーソルに誤って指定されました";
        codes[80] = -812; 
        msgs[80] = "派生テーブル '%1' の SELECT リストに '%2' と一致する式がありません";
        codes[81] = -794; 
        msgs[81] = "同期サーバーがアップロードのコミットに失敗しました。";
        codes[82] = -771; 
        msgs[82] = "イベント '%1' が見つかりません。";
        codes[83] = -760; 
        msgs[83] = "SQL の識別子が無効です。";
        codes[84] = -749; 
        msgs[84] = "Ultra Light では使用できない機能です。";
        codes[85] = -735; 
        msgs[85] = "不正なパラメーターです。";
        codes[86] = -689; 
        msgs[86] = "入力パラメーターインデックスが範囲外です。";
        codes[87] = -685; 
        msgs[87] = "%1 のリソースガバナーが制限を超えています。";
        codes[88] = -683; 
        msgs[88] = "カーソル名 '%1' はすでに存在します。";
        codes[89] = -678; 
        msgs[89] = "インデックス名 '%1' があいまいです。";
        codes[90] = -651; 
        msgs[90] = "データベース '%1' の削除に失敗しました。";
        codes[91] = -650; 
        msgs[91] = "'%1' のインデックスの型の指定は不正です。";
        codes[92] = -645; 
        msgs[92] = "データベースの作成に失敗しました : %1";
        codes[93] = -644; 
        msgs[93] = "無効なデータベースページサイズです。";
        codes[94] = -642; 
        msgs[94] = "SQL 記述子名が正しくありません。";
        codes[95] = -641; 
        msgs[95] = "割り当てのエラー";
        codes[96] = -640; 
        msgs[96] = "記述子のインデックスが正しくありません。";
        codes[97] = -638; 
        msgs[97] = "文字列データの右側がトランケートされます。";
        codes[98] = -628; 
        msgs[98] = "ゼロで除算しようとしました。";
        codes[99] = -624; 
        msgs[99] = "式にサポートされていないデータ型があります。";
        codes[100] = -621; 
        // Again %2 comes before %1 in the text: %2 is the dynamic library and %1 the item not
        // found in it.
        msgs[100] = "ダイナミックライブラリ '%2' に '%1' が見つかりませんでした。";
        codes[101] = -620; 
        msgs[101] = "ダイナミックライブラリ '%1' をロードできませんでした。";
        codes[102] = -604; 
        msgs[102] = "DB 領域が最大ファイルサイズに達しています。";
        codes[103] = -602; 
        msgs[103] = "ファイル '%1' にアクセスできません -- %2";
        // The step from -602 to -309 is only a gap in the code numbers; the ascending order still
        // holds across it.
        codes[104] = -309; 
        msgs[104] = "メモリエラー -- トランザクションはロールバックされました。";
        codes[105] = -305; 
        msgs[105] = "I/O エラーです。%1 -- トランザクションはロールバックされました。";
        codes[106] = -301; 
        msgs[106] = "データベースの内部エラー %1 -- トランザクションはロールバックされました。";
        codes[107] = -300; 
        msgs[107] = "実行時 SQL エラーです -- %1";
        codes[108] = -299; 
        msgs[108] = "文の実行がユーザーによって中断させられました。";
        codes[109] = -281; 
        msgs[109] = "テーブル '%1' はパブリケーションを持っています。";
        codes[110] = -280; 
        msgs[110] = "パブリケーション '%1' が見つかりません。";
        codes[111] = -251; 
        msgs[111] = "テーブル '%2' の外部キー '%1' は、既存の外部キーと重複しています。";
        codes[112] = -250; 
        msgs[112] = "識別子 '%1' が長すぎます。";
        codes[113] = -214; 
        msgs[113] = "テーブルは使用されています。";
        codes[114] = -210; 
        // %2 names the table and %1 the user holding the lock, another entry where the first
        // placeholder in the text is not %1.
        msgs[114] = "'%2' のローは、ユーザー '%1' によってロックされています。";
        codes[115] = -208; 
        msgs[115] = "最後に読み込まれた後で、ローは更新されています。操作はキャンセルされました。";
        codes[116] = -207; 
        msgs[116] = "INSERT 文に指定した値の数が正しくありません。";
        codes[117] = -201; 
        msgs[117] = "オプション '%1' の設定が無効です。";
        codes[118] = -200; 
        msgs[118] = "オプション '%1' が無効です -- PUBLIC 設定がありません。";
        codes[119] = -199; 
        msgs[119] = "カーソルの INSERT/DELETE は、1 つのテーブルしか変更できません。";
        codes[120] = -198; 
        // The placeholders appear as %1, %3, %2 in the text, so three arguments are needed even
        // though the table is named before the foreign key.
        msgs[120] = "テーブル '%1' 内のローのプライマリキーがテーブル '%3' 内の外部キー '%2' によって参照されています。";
        codes[121] = -197; 
        msgs[121] = "カーソルの現在のローがありません。";
        codes[122] = -196; 
        msgs[122] = "テーブル '%2' のインデックス '%1' はユニークでなければなりません。";
        codes[123] = -195; 
        msgs[123] = "テーブル '%2' のカラム '%1' を NULL にすることはできません。";
        codes[124] = -194; 
        msgs[124] = "テーブル '%2' の外部キー '%1' に対応するプライマリキーの値がありません。";
        codes[125] = -193; 
        msgs[125] = "テーブル '%1' のプライマリキーがユニークではありません : プライマリキー値 ('%2')";
        codes[126] = -190; 
        msgs[126] = "式を更新できません。";
        codes[127] = -187; 
        msgs[127] = "不正なカーソル処理をしようとしました。";
        codes[128] = -186; 
        msgs[128] = "サブクエリは複数行を返すことはできません。";
        codes[129] = -183; 
        msgs[129] = "インデックス '%1' が見つかりません。";
        codes[130] = -181; 
        msgs[130] = "NULL に対して、インジケーター変数が用意されていません。";
        codes[131] = -180; 
        msgs[131] = "カーソルが開きません。";
        codes[132] = -172; 
        msgs[132] = "カーソルはすでに開いています。";
        codes[133] = -170; 
        msgs[133] = "カーソルが宣言されていません。";
        codes[134] = -163; 
        msgs[134] = "派生テーブル '%1' にはカラム %2 に対する名前がありません。";
        codes[135] = -162; 
        // The widest message in the table, with four placeholders %1 to %4: the value, the target
        // type, the column, and the row in the data file where the bad value was found.
        msgs[135] = "%1 を %2 に変換できません。データファイルのロー %4 のカラム '%3' に不正な値が指定されています";
        codes[136] = -158; 
        msgs[136] = "値 %1 は、対象先にとって大きすぎます。";
        codes[137] = -157; 
        msgs[137] = "値 %1 をデータ型 %2 に変換できません。";
        codes[138] = -156; 
        msgs[138] = "'%1' 付近に無効な式があります。";
        codes[139] = -155; 
        msgs[139] = "無効なホスト変数です。";
        codes[140] = -154; 
        msgs[140] = "関数 '%1' のパラメーター数が誤りです。";
        codes[141] = -153; 
        msgs[141] = "UNION、INTERSECT、または EXCEPT の Select リストの長さが一致していません。";
        codes[142] = -152; 
        msgs[142] = "ORDER BY 句の指定が不正です。";
        codes[143] = -151; 
        msgs[143] = "SELECT リストの中にカラムが 2 つ以上指定されています";
        codes[144] = -150; 
        msgs[144] = "集合関数の使用が無効です。";
        codes[145] = -149; 
        msgs[145] = "'%1' に対する関数またはカラムの参照も GROUP BY 句に記述する必要があります。";
        codes[146] = -148; 
        msgs[146] = "関数 '%1' は不明です。";
        codes[147] = -145; 
        msgs[147] = "外部キー '%1' は見つかりません。";
        codes[148] = -144; 
        msgs[148] = "カラム '%1' が複数のテーブルで見つかったか、SELECT リストの中に 2 つ以上使用されています。相関名が必要です";
        codes[149] = -143; 
        msgs[149] = "カラム '%1' が見つかりません。";
        codes[150] = -141; 
        msgs[150] = "テーブル '%1' が見つかりません。";
        codes[151] = -140; 
        msgs[151] = "'%1' というユーザー ID はありません。";
        codes[152] = -134; 
        msgs[152] = "'%1' の機能は実装されていません。";
        codes[153] = -132; 
        msgs[153] = "SQL 文にエラーがあります。";
        codes[154] = -131; 
        msgs[154] = "'%1' %2 の近くに構文エラーがあります。";
        codes[155] = -130; 
        msgs[155] = "文が無効です。";
        codes[156] = -127; 
        msgs[156] = "インデックスのカラムを変更することはできません。";
        codes[157] = -126; 
        msgs[157] = "テーブルに 2 つのプライマリキーを定義することはできません。";
        codes[158] = -121; 
        // %1 follows a colon and carries a free-form detail string rather than a name in quotes.
        msgs[158] = "パーミッションがありません : %1";
        codes[159] = -118; 
        msgs[159] = "テーブル '%1' にはプライマリキーが定義されていません。";
        codes[160] = -113; 
        msgs[160] = "外部キーのカラム '%1' にプライマリキーと異なる定義があります。";
        codes[161] = -112; 
        msgs[161] = "テーブルにはすでにプライマリキーが定義されています。";
        codes[162] = -111; 
        msgs[162] = "インデックス名 '%1' はユニークではありません。";
        codes[163] = -110; 
        msgs[163] = "アイテム '%1' はすでに存在しています。";
        codes[164] = -108; 
        msgs[164] = "接続が見つかりません。";
        codes[165] = -106; 
        msgs[165] = "トランザクションログファイルを開けません -- %1";
        codes[166] = -105; 
        msgs[166] = "データベースが起動できません -- %1";
        codes[167] = -103; 
        msgs[167] = "ユーザー ID またはパスワードが無効です。";
        codes[168] = -102; 
        msgs[168] = "データベースサーバーに接続できる限界数を超えています。";
        codes[169] = -101; 
        msgs[169] = "データベースに接続されていません。";
        codes[170] = -100; 
        msgs[170] = "データベースサーバーが見つかりません。";
        codes[171] = -96; 
        msgs[171] = "データベースサーバーはすでに起動しています。";
        codes[172] = -95; 
        msgs[172] = "解析エラー : %1";
        codes[173] = -87; 
        msgs[173] = "サーバーを起動するには、データベース名が必要です。";
        codes[174] = -82; 
        msgs[174] = "指定されたデータベースを起動できません : %1";
        codes[175] = -78; 
        msgs[175] = "動的メモリが足りません。";
        codes[176] = -75; 
        msgs[176] = "データベースの起動／停止の要求は拒否されました。";
        // Index 177 is where the sign changes: indices 0 to 176 hold negative error codes, and
        // indices 177 to 191 hold positive codes, starting with 100.
        codes[177] = 100; 
        msgs[177] = "ローが見つかりません。";
        codes[178] = 101; 
        msgs[178] = "値がトランケートされました。";
        codes[179] = 111; 
        msgs[179] = "文を実行することができませんでした。";
        codes[180] = 130; 
        msgs[180] = "ローが新しいスキーマフォーマットに変換されなかったため、ローは削除されました。";
        codes[181] = 137; 
        msgs[181] = "参照整合性を保つためにテーブル %1 からローが削除されました。";
        codes[182] = 138; 
        msgs[182] = "パブリケーションの述部は評価されませんでした";
        codes[183] = 139; 
        msgs[183] = "オプション '%1' が複数回指定されています";
        codes[184] = 140; 
        // The text matches index 27, which has code -1143, but is stored under positive code 140.
        // The two entries stay apart because each has its own code at its own index.
        msgs[184] = "暗号化が有効になっていません。";
        codes[185] = 143; 
        msgs[185] = "破損したページ (ページ '%1') の読み込みをリトライしています。";
        codes[186] = 144; 
        msgs[186] = "ミラーファイルには、これより高い checksum_level が必要です。";
        codes[187] = 145; 
        msgs[187] = "同じプライマリキーを持つ 2 つのローが、テーブル '%1' 用にダウンロードされています";
        codes[188] = 146; 
        msgs[188] = "イベント通知キュー '%1' が満杯なため、通知は破棄されました";
        codes[189] = 147; 
        msgs[189] = "キュー '%1' でイベント通知が失われました";
        codes[190] = 148; 
        msgs[190] = "イベント通知キュー '%1' に警告は見つかりません";
        codes[191] = 150; 
        // Index 191 is the last slot, and its code 150 is the largest in the table, closing the
        // ascending run that starts at -1625 in index 0.
        msgs[191] = "同期するテーブルがデータベースに含まれていません。";
    }
}
