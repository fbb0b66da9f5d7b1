/*
 * Fills the shared error-message tables with German texts. Its one static method allocates two
 * parallel arrays and installs them in JrMsgs's static fields. It then stores 192 code/text pairs,
 * so that index i of the codes array holds the SQL code whose message sits at index i of the
 * messages array. The codes go in ascending order, negative ones first and then the positive ones,
 * and many texts carry numbered placeholders such as %1 and %2.
 */
package com.welredex.ultralitejni12.implementation;

import com.welredex.ultralitejni12.SQLCode;

/**
 * Has no instance state; its single member only writes into JrMsgs's static fields, using arrays
 * it creates on each call.
 */
final public class JrMsgsDE implements SQLCode {
    /**
     * Runs straight through: one allocation step, then a fixed run of paired array stores with no
     * branching or lookups.
     */
    static void loadErrMsgs() throws JniException {
        // Both locals start as null so that the compiler treats them as definitely assigned after
        // the try block, whichever way the allocation ends.
        String[] msgs = null;
	int[] codes = null;

	try {
            // The length 192 must equal the number of pairs stored below (indices 0 to 191) and
            // must be the same for both arrays. Adding a pair without raising both sizes throws
            // ArrayIndexOutOfBoundsException. Removing one without shrinking them leaves a
            // trailing null message paired with code 0.
            msgs = new String[192];
	    codes = new int[192];
	} catch( OutOfMemoryError error ) {
	    // An OutOfMemoryError from either allocation is caught here and passed to
	    // JniException.outOfMemory(). That call is the only statement in this method that could
	    // raise the declared JniException.
	    JniException.outOfMemory();
	}
        // From this point the shared field refers to the new array, so every store below fills the
        // shared table in place. Each call replaces the tables from any earlier call with fresh
        // arrays.
        JrMsgs._msgs = msgs;
	// Assigning codes right after msgs keeps the two shared fields pointing at a matching pair of
	// arrays. Every entry below must write the same index into both arrays, or a code is paired
	// with the wrong text.
	JrMsgs._codes = codes;

	// The first entry holds the smallest code, -1625. Each following code is larger than the one
	// before, up to 150 at index 191. A new pair therefore belongs at its sorted position, and
	// every later index shifts up by one in both arrays.
	codes[0] = -1625;
	// %1 and %2 are positional markers, numbered from 1, that stand for values placed into the
	// text. Here the text labels %1 as a code and %2 as a file.
	msgs[0] = "Die Bereitstellungsdatei der UltraLite-Datenbank ist ungültig (Code: %1, Datei: %2)";
	codes[1] = -1506;
	msgs[1] = "Unbekannte Kollatierung '%1'";
	codes[2] = -1498;
	msgs[2] = "'%1' ist eine unbekannte Eigenschaft";
	codes[3] = -1497;
	// A placeholder may appear inside quotes within the sentence; both %1 and %2 are filled
	// separately here.
	msgs[3] = "Synchronisation ist fehlgeschlagen, da MobiLink den Authentifizierungsstatus '%1' mit Wert '%2' zurückgegeben hat";
	codes[4] = -1496;
	msgs[4] = "LOAD TABLE-Fehler: Ungültiger Inhalt in Zeile %1 der Datendatei gefunden";
	codes[5] = -1453;
	msgs[5] = "Räumliche Spalte '%1' kann nicht in einen Primärschlüssel oder eindeutigen Index einbezogen werden";
	codes[6] = -1444;
	msgs[6] = "Transformation von SRID %1 zu %2 wird nicht unterstützt.";
	codes[7] = -1409;
	msgs[7] = "Unbekanntes räumliches Bezugssystem (%1)";
	codes[8] = -1382;
	msgs[8] = "Download ist aufgrund eines ungültigen oder nicht unterstützten Zeilenwerts fehlgeschlagen";
	codes[9] = -1328;
	msgs[9] = "Tabelle '%1' muss synchronisiert werden, um in Publikation '%2' zu sein";
	codes[10] = -1315;
	msgs[10] = "In der Skriptdatei fehlt der \"go\"-Befehl für die Anweisung in einer eigenen Zeile";
	codes[11] = -1313;
	msgs[11] = "Maximale Zeichenfolgenlänge überschritten";
	codes[12] = -1305;
	// Carries three markers, %1 through %3, whose labels in the text name a code, a parameter and
	// a system code.
	msgs[12] = "MobiLink-Kommunikationsfehler, Code: %1, Parameter: %2, Systemcode: %3";
	codes[13] = -1277;
	msgs[13] = "Parameter '%1' kann nicht Null sein";
	codes[14] = -1272;
	// Code -1272 has a message close to the one for -1110 at index 34. The two stay separate
	// entries because each code needs its own pair.
	msgs[14] = "Synchronisation läuft bereits";
	codes[15] = -1267;
	msgs[15] = "Ereignisparameter '%1' nicht gefunden";
	codes[16] = -1266;
	msgs[16] = "Keine Benachrichtigung innerhalb des Zeitablaufs in der Warteschlange '%1'";
	codes[17] = -1265;
	msgs[17] = "Ereignisobjekt namens '%1' ist bereits vorhanden";
	codes[18] = -1264;
	msgs[18] = "Ereignisobjektname '%1' ist nicht gültig";
	codes[19] = -1263;
	// The queue-not-found text for error code -1263 has a warning counterpart at index 190 under
	// the positive code 148, prefixed with "Warnung:".
	msgs[19] = "Warteschlange '%1' für die Ereignisbenachrichtigung nicht gefunden";
	codes[20] = -1230;
	msgs[20] = "Zu viele offene Cursor";
	codes[21] = -1224;
	msgs[21] = "Synchronisationsprofil '%1' hat ungültigen Parameter '%2'";
	codes[22] = -1223;
	msgs[22] = "Synchronisationsprofil '%1' ist bereits vorhanden";
	codes[23] = -1217;
	msgs[23] = "Synchronisationsprofil '%1' nicht gefunden";
	codes[24] = -1198;
	msgs[24] = "Benutzer \"%1\" ist bereits vorhanden";
	codes[25] = -1186;
	msgs[25] = "Validierung der Datenbankseite ist fehlgeschlagen mit Code: %1";
	codes[26] = -1185;
	msgs[26] = "Indexvalidierung für Tabelle %1, Index %2 ist fehlgeschlagen, Code: %3";
	codes[27] = -1143;
	// This exact text is also stored at index 184 under code 140. A message alone therefore cannot
	// identify its code; only the codes array tells the two entries apart.
	msgs[27] = "Verschlüsselung wurde nicht aktiviert";
	codes[28] = -1138;
	msgs[28] = "Die Spiegeldatei '%1' passt nicht zu Datenbank '%2'";
	codes[29] = -1132;
	msgs[29] = "Maximale Zeilengröße für Tabelle '%1' würde überschritten";
	codes[30] = -1118;
	msgs[30] = "Die entfernte MobiLink-ID kann nicht geändert werden, wenn der Status des letzten Uploads unbekannt ist";
	codes[31] = -1117;
	msgs[31] = "Eine Zeile kann nicht gespeichert werden, da sie die Seitengröße der Datenbank überschreitet";
	codes[32] = -1112;
	msgs[32] = "Angegebenen Dateisystem-Datenträger für Datenbank '%1' nicht gefunden";
	codes[33] = -1111;
	msgs[33] = "Informationen für die Synchronisation wurden nicht übergeben";
	codes[34] = -1110;
	msgs[34] = "UltraLite kann nicht synchronisiert werden, weil bereits eine Synchronisation läuft";
	codes[35] = -1109;
	msgs[35] = "Der angeforderte Vorgang kann nicht ausgeführt werden, weil diese Datenbank eine schlüssellose Chiffrierung verwendet";
	codes[36] = -1108;
	msgs[36] = "Dateisystem auf dem Gerät kann nicht aufgerufen werden";
	codes[37] = -1107;
	msgs[37] = "Zu viele Referenzen auf ein BLOB";
	codes[38] = -1106;
	msgs[38] = "Zu viele Publikationen für Vorgang angegeben";
	codes[39] = -1104;
	msgs[39] = "Zu viele Datenbankbenutzer angemeldet";
	codes[40] = -1103;
	msgs[40] = "Kein Teil-Download gefunden";
	codes[41] = -1102;
	msgs[41] = "Download kann nicht erneut versucht werden, weil Upload noch nicht abgeschlossen ist";
	codes[42] = -1101;
	msgs[42] = "Spalte '%1' ist nicht Teil eines Indexes in der sie beinhaltenden Tabelle";
	codes[43] = -1100;
	msgs[43] = "Vorgang fehlgeschlagen, weil Typ von Spalte '%1' Datenströme nicht unterstützt";
	codes[44] = -1092;
	msgs[44] = "Die Methode, die Sie aufzurufen versuchten, wurde nicht für Ihre Anwendung aktiviert";
	codes[45] = -1053;
	msgs[45] = "'%1' ist ein ungültiger Wert für '%2'";
	codes[46] = -1006;
	// Codes -1006, -1005 and -1004 share the same opening clause and differ only in the reason
	// that follows.
	msgs[46] = "Angegebene Datenbank konnte nicht gestartet werden: '%1' ist keine gültige Datenbankdatei";
        codes[47] = -1005;
	msgs[47] = "Angegebene Datenbank konnte nicht gestartet werden: '%1' wurde mit einer anderen Softwareversion erstellt";
	codes[48] = -1004;
	msgs[48] = "Angegebene Datenbank konnte nicht gestartet werden: '%1' ist keine Datenbank";
	codes[49] = -1002;
	msgs[49] = "Die Option '%1' ist nicht bekannt";
        codes[50] = -984;
	msgs[50] = "Verschlüsselungs-DLL konnte nicht initialisiert werden: '%1'";
	codes[51] = -975;
	msgs[51] = "Falsche Datenträger-ID für '%1'";
	codes[52] = -974;
	msgs[52] = "Datei-I/O für '%1' fehlgeschlagen";
	codes[53] = -973;
	msgs[53] = "Die Zeichenfolge ist zu lang (%1)";
	codes[54] = -960;
	msgs[54] = "Dekomprimierungsfehler: %1";
	codes[55] = -959;
	msgs[55] = "Komprimierungsfehler: %1";
	codes[56] = -956;
	msgs[56] = "Informationen für Synchronisation sind unvollständig oder ungültig, prüfen Sie '%1'";
	codes[57] = -955;
	msgs[57] = "Diese Verbindung ist bereits vorhanden";
	codes[58] = -954;
	msgs[58] = "Die Datenbank '%1' wurde nicht gefunden";
	codes[59] = -953;
	msgs[59] = "Ein Schema-Upgrade ist derzeit nicht gestattet";
	codes[60] = -952;
	msgs[60] = "Status des letzten Synchronisations-Uploads ist unbekannt";
	codes[61] = -937;
	msgs[61] = "Ungültige Referenz oder Operationen im Zusammenhang mit Integritätsregel '%1'";
	codes[62] = -934;
	msgs[62] = "Angegebene Datenbank konnte nicht gestartet werden: Server muss einem Upgrade unterzogen werden, um die Datenbank %1 zu starten";
	codes[63] = -929;
	msgs[63] = "Integritätsregel '%1' nicht gefunden";
	codes[64] = -908;
	msgs[64] = "Ungültiger Vorgang für ein geschlossenes Objekt";
	codes[65] = -876;
	msgs[65] = "Client hat keinen Speicher mehr";
	codes[66] = -873;
	// A placeholder may open the text, as %1 does here, so the value placed into it forms the
	// start of the sentence.
	msgs[66] = "%1 gab mehrere Ergebnismengen zurück";
	codes[67] = -863;
	msgs[67] = "Gruppierte Abfrage enthält mehr als eine unterschiedliche Aggregatfunktion";
	codes[68] = -861;
	msgs[68] = "Aggregatausdruck '%1' enthält mehrere Spalten, von denen eine oder mehrere äußere Referenzen darstellen";
	codes[69] = -857;
	msgs[69] = "Synchronisation aufgrund eines Fehlers auf dem Server fehlgeschlagen: %1";
	codes[70] = -853;
	msgs[70] = "Cursor nicht in einem gültigen Status";
	codes[71] = -851;
	msgs[71] = "Entschlüsselungsfehler: %1";
	codes[72] = -840;
	msgs[72] = "Fehlerhafter oder fehlender Chiffrierschlüssel";
	codes[73] = -839;
	msgs[73] = "Download wegen Konflikt mit bestehenden Zeilen fehlgeschlagen";
	codes[74] = -831;
	msgs[74] = "Definition für Alias '%1' muss vor seiner ersten Referenz stehen";
	codes[75] = -830;
	msgs[75] = "Alias '%1' ist nicht eindeutig";
	codes[76] = -822;
	msgs[76] = "Tabelle '%1' ist bereits einbezogen";
	codes[77] = -817;
	msgs[77] = "Zu viele temporäre Tabellen in der Verbindung";
	codes[78] = -816;
	// Entries sit by code order, not by topic, so related texts such as the database-file messages
	// around here are spread across the table.
	msgs[78] = "Angegebene Datenbankdatei wird bereits verwendet";
	codes[79] = -813;
	msgs[79] = "FOR UPDATE wurde fälschlicherweise für einen READ ONLY-Cursor angegeben.";
	codes[80] = -812;
	msgs[80] = "Die SELECT-Liste für die abgeleitete Tabelle '%1' enthält keine mit '%2' übereinstimmenden Ausdrücke";
	codes[81] = -794;
	msgs[81] = "Synchronisationsserver konnte das Einlesen der Daten nicht festschreiben";
	codes[82] = -771;
	msgs[82] = "Ereignis '%1' nicht gefunden";
	codes[83] = -760;
	msgs[83] = "Ungültiger SQL-Bezeichner";
	codes[84] = -749;
	msgs[84] = "Merkmal steht bei UltraLite nicht zur Verfügung";
	codes[85] = -735;
	msgs[85] = "Ungültiger Parameter";
	codes[86] = -689;
	msgs[86] = "Eingabeparameter-Index außerhalb des zulässigen Bereichs";
	codes[87] = -685;
	msgs[87] = "Ressource-Governor für '%1' überschritten";
	codes[88] = -683;
	msgs[88] = "Cursorname '%1' existiert bereits";
	codes[89] = -678;
	msgs[89] = "Indexname '%1' ist mehrdeutig";
	codes[90] = -651;
	msgs[90] = "Versuchtes Löschen der Datenbank '%1' fehlgeschlagen";
	codes[91] = -650;
	msgs[91] = "Indextyp-Angabe von '%1' ist ungültig";
	codes[92] = -645;
	msgs[92] = "Datenbankerstellung ist fehlgeschlagen: %1";
	codes[93] = -644;
	msgs[93] = "Ungültige Datenbank-Seitengröße";
	codes[94] = -642;
	msgs[94] = "Ungültiger SQL-Deskriptorname";
	codes[95] = -641;
	msgs[95] = "Zuordnungsfehler";
	codes[96] = -640;
	msgs[96] = "Ungültiger Deskriptor-Index";
	codes[97] = -638;
	msgs[97] = "Zeichenfolgendaten rechtsseitig gekürzt";
	codes[98] = -628;
	msgs[98] = "Nullteilungsfehler";
	codes[99] = -624;
	msgs[99] = "Ausdruck hat einen nicht unterstützten Datentyp";
	codes[100] = -621;
	msgs[100] = "'%1' konnte in der dynamischen Bibliothek '%2' nicht gefunden werden";
	codes[101] = -620;
	msgs[101] = "Dynamische Bibliothek '%1' konnte nicht geladen werden";
	codes[102] = -604;
	msgs[102] = "Ein DBSpace hat seine maximale Dateigröße erreicht";
	codes[103] = -602;
	msgs[103] = "Kein Zugriff auf Datei '%1' - %2";
	// The codes are sparse: index 103 holds -602 and index 104 holds -309. An entry's index
	// therefore cannot be derived from its code arithmetically and has to be found by comparing
	// against the codes array.
	codes[104] = -309;
	msgs[104] = "Speicherfehler - Transaktion wurde zurückgesetzt";
	codes[105] = -305;
	msgs[105] = "I/O-Fehler %1 - Transaktion wurde zurückgesetzt";
	codes[106] = -301;
	msgs[106] = "Interner Datenbankfehler %1 - Transaktion wurde zurückgesetzt";
	codes[107] = -300;
	msgs[107] = "Laufzeit-SQL-Fehler - %1";
	codes[108] = -299;
	msgs[108] = "Anweisung vom Benutzer unterbrochen";
	codes[109] = -281;
	msgs[109] = "Tabelle '%1' hat Publikationen";
	codes[110] = -280;
	msgs[110] = "Publikation '%1' nicht gefunden";
	codes[111] = -251;
	msgs[111] = "Fremdschlüssel '%1' für Tabelle '%2' dupliziert einen bestehenden Fremdschlüssel";
	codes[112] = -250;
	msgs[112] = "Bezeichner '%1' ist zu lang";
	codes[113] = -214;
	msgs[113] = "Tabelle wird benutzt";
	codes[114] = -210;
	msgs[114] = "Benutzer '%1' hat die Zeile in '%2' gesperrt";
	codes[115] = -208;
	msgs[115] = "Zeile seit dem letzten Lesen geändert - Vorgang abgebrochen";
	codes[116] = -207;
	msgs[116] = "Falsche Anzahl von Werten für INSERT";
	codes[117] = -201;
	msgs[117] = "Ungültige Einstellung für Option '%1'";
	codes[118] = -200;
	msgs[118] = "Ungültige Option '%1' - keine PUBLIC-Einstellung vorhanden";
	codes[119] = -199;
	msgs[119] = "INSERT/DELETE auf Cursor kann nur eine Tabelle ändern";
	codes[120] = -198;
	msgs[120] = "Primärschlüssel in der Tabelle '%1' wird vom Fremdschlüssel '%2' in der Tabelle '%3' referenziert";
	codes[121] = -197;
	msgs[121] = "Keine aktuelle Cursorzeile";
	codes[122] = -196;
	msgs[122] = "Index '%1' für Tabelle '%2' würde nicht eindeutig sein";
	codes[123] = -195;
	msgs[123] = "Spalte '%1' in Tabelle '%2' kann nicht NULL sein";
	codes[124] = -194;
	msgs[124] = "Kein Primärschlüsselwert für Fremdschlüssel '%1' in Tabelle '%2'";
	codes[125] = -193;
	msgs[125] = "Primärschlüssel für Tabelle '%1' ist nicht eindeutig: Primärschlüsselwert ('%2')";
	codes[126] = -190;
	msgs[126] = "Ausdruck kann nicht aktualisiert werden";
	codes[127] = -187;
	msgs[127] = "Unzulässiger Cursorvorgang wurde versucht";
	codes[128] = -186;
	msgs[128] = "Unterabfrage kann nicht mehr als eine Zeile zurückgeben";
	codes[129] = -183;
	msgs[129] = "Index '%1' kann nicht gefunden werden";
	codes[130] = -181;
	msgs[130] = "Keine Indikator-Variable für NULL-Ergebnis geliefert";
	codes[131] = -180;
	msgs[131] = "Cursor nicht offen";
	codes[132] = -172;
	msgs[132] = "Cursor bereits geöffnet";
	codes[133] = -170;
	msgs[133] = "Cursor wurde nicht deklariert";
	codes[134] = -163;
	msgs[134] = "Abgeleitete Tabelle '%1' hat keinen Namen für die Spalte %2";
	codes[135] = -162;
	// Uses four markers, %1 through %4, the highest placeholder number anywhere in the table.
	msgs[135] = "Konvertierung von %1 in %2 nicht möglich. Ein fehlerhafter Wert wurde für Spalte '%3' in der Zeile %4 der Datendatei übergeben";
	codes[136] = -158;
	msgs[136] = "Wert %1 für Ziel außerhalb des Bereichs";
	codes[137] = -157;
	msgs[137] = "Umwandeln von %1 auf %2 nicht möglich";
	codes[138] = -156;
	msgs[138] = "Ungültiger Ausdruck bei '%1'";
	codes[139] = -155;
	msgs[139] = "Ungültige Hostvariable";
	codes[140] = -154;
	msgs[140] = "Falsche Anzahl von Parametern für Funktion '%1'";
	codes[141] = -153;
	msgs[141] = "SELECT-Listen in UNION, INTERSECT oder EXCEPT passen längenmäßig nicht zueinander";
	codes[142] = -152;
	msgs[142] = "Ungültige ORDER BY-Angabe";
	codes[143] = -151;
	msgs[143] = "Unterabfrage nur in einem Element der SELECT-Liste zulässig";
	codes[144] = -150;
	msgs[144] = "Ungültiger Gebrauch einer Aggregatfunktion";
	codes[145] = -149;
	msgs[145] = "Funktion oder Spaltenreferenz auf '%1' muss auch in einer GROUP BY-Klausel erscheinen";
	codes[146] = -148;
	msgs[146] = "Unbekannte Funktion '%1'";
	codes[147] = -145;
	msgs[147] = "Fremdschlüsselname '%1' nicht gefunden";
	codes[148] = -144;
	msgs[148] = "Spalte '%1' in mehr als einer Tabelle gefunden oder mehrmals in der SELECT-Liste verwendet - Korrelationsname erforderlich";
	codes[149] = -143;
	msgs[149] = "Spalte '%1' nicht gefunden";
	codes[150] = -141;
	msgs[150] = "Tabelle '%1' nicht gefunden";
	codes[151] = -140;
	msgs[151] = "Benutzer-ID '%1' ist nicht vorhanden";
	codes[152] = -134;
	msgs[152] = "Funktion '%1' ist nicht eingerichtet";
	codes[153] = -132;
	msgs[153] = "Fehler in der SQL-Anweisung";
	codes[154] = -131;
	// Two markers sit side by side with only a space between them, so the second value directly
	// follows the quoted first one.
	msgs[154] = "Syntaxfehler bei '%1' %2";
	codes[155] = -130;
	msgs[155] = "Ungültige Anweisung";
	codes[156] = -127;
	msgs[156] = "Änderung der Spalte in einem Index nicht möglich";
	codes[157] = -126;
	msgs[157] = "Tabelle kann nicht zwei Primärschlüssel haben";
	codes[158] = -121;
	msgs[158] = "Berechtigung verweigert: %1";
	codes[159] = -118;
	msgs[159] = "Tabelle '%1' hat keinen Primärschlüssel";
	codes[160] = -113;
	msgs[160] = "Spalte '%1' im Fremdschlüssel hat eine andere Definition als der Primärschlüssel";
	codes[161] = -112;
	msgs[161] = "Tabelle hat bereits einen Primärschlüssel";
	codes[162] = -111;
	msgs[162] = "Indexname '%1' ist nicht eindeutig";
	codes[163] = -110;
	msgs[163] = "Element '%1' ist bereits vorhanden";
	codes[164] = -108;
	msgs[164] = "Verbindung nicht gefunden";
	codes[165] = -106;
	msgs[165] = "Transaktionslogdatei kann nicht geöffnet werden - %1.";
	codes[166] = -105;
	msgs[166] = "Datenbank kann nicht gestartet werden - %1";
	codes[167] = -103;
	msgs[167] = "Ungültige Benutzer-ID bzw. ungültiges Kennwort";
	codes[168] = -102;
	msgs[168] = "Grenzwert für Anzahl der Verbindungen zum Datenbankserver überschritten";
	codes[169] = -101;
	msgs[169] = "Keine Verbindung zu einer Datenbank vorhanden";
	codes[170] = -100;
	msgs[170] = "Datenbankserver nicht gefunden";
	codes[171] = -96;
	msgs[171] = "Datenbankserver läuft bereits";
	codes[172] = -95;
	// The text keeps two spaces before %1 as it stands; changing the spacing changes the shown
	// message.
	msgs[172] = "Fehler bei der syntaktischen Analyse:  %1";
	codes[173] = -87;
	msgs[173] = "Zum Start des Servers ist der Datenbankname erforderlich";
	codes[174] = -82;
	msgs[174] = "Angegebene Datenbank konnte nicht gestartet werden: %1";
	codes[175] = -78;
	msgs[175] = "Dynamischer Speicher erschöpft";
	codes[176] = -75;
	msgs[176] = "Angeforderter Start/Stopp der Datenbank abgelehnt";
	// Code 100 at index 177 is the first non-negative code. Indices 0 to 176 hold the 177 negative
	// codes, and indices 177 to 191 hold the remaining 15 positive ones, giving 192 pairs in all.
	codes[177] = 100;
	msgs[177] = "Zeile nicht gefunden";
	codes[178] = 101;
        msgs[178] = "Wert abgeschnitten";
	codes[179] = 111;
	msgs[179] = "Anweisung kann nicht ausgeführt werden";
	codes[180] = 130;
	// Positive-code texts describe outcomes such as deleted rows or skipped steps, unlike the
	// failure texts earlier in the table.
	msgs[180] = "Eine Zeile wurde gelöscht, da sie nicht in das neue Schema-Format konvertiert werden konnte.";
	codes[181] = 137;
	msgs[181] = "Zeile wurde aus Tabelle %1 gelöscht, um referenzielle Integrität zu bewahren";
	codes[182] = 138;
	msgs[182] = "Publikationsprädikate wurden nicht ausgewertet";
	codes[183] = 139;
	msgs[183] = "Option '%1' mehr als einmal angegeben";
	codes[184] = 140;
	msgs[184] = "Verschlüsselung wurde nicht aktiviert";
	codes[185] = 143;
	msgs[185] = "Erneuter Versuch, von einer beschädigten Seite zu lesen (Seite '%1')";
	codes[186] = 144;
	msgs[186] = "Spiegeldatei erfordert höheren checksum_level-Wert";
	codes[187] = 145;
	msgs[187] = "Download von zwei Zeilen mit demselben Primärschlüssel für Tabelle '%1'";
	codes[188] = 146;
	msgs[188] = "Warteschlange '%1' für die Ereignisbenachrichtigung ist voll, Benachrichtigung verworfen";
	codes[189] = 147;
        msgs[189] = "Ereignisbenachrichtigung verloren auf Warteschlange '%1'";
	codes[190] = 148;
	// The explicit "Warnung:" prefix is part of the stored text itself; no other code in this
	// method adds it.
	msgs[190] = "Warnung: Warteschlange '%1' für die Ereignisbenachrichtigung nicht gefunden";
	// Final pair at index 191, the last slot of both arrays. Its code, 150, is the largest in the
	// table, which keeps the ascending order intact to the end.
	codes[191] = 150;
	msgs[191] = "Datenbank enthält keine zu synchronisierenden Tabellen";
    }
}
