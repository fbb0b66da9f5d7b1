/*
 * Builds a French-language table of SQL error and warning messages keyed by numeric code.
 * loadErrMsgs allocates two parallel arrays of 192 slots and hands them to JrMsgs._msgs and
 * JrMsgs._codes. It then writes each code and its text at the same index, so codes[i] and msgs[i]
 * always belong together. The codes are stored in strictly ascending order: 177 negative codes
 * followed by 15 positive ones. Many texts keep numbered placeholders, %1 up to %4, verbatim and
 * unfilled.
 */
package com.welredex.ultralitejni12.implementation;

import com.welredex.ultralitejni12.SQLCode;

/**
 * The class holds no state of its own. Its one static method writes straight into the static
 * fields of JrMsgs, so calling it replaces whatever table those fields held before.
 */
public final class JrMsgsFR implements SQLCode {
    /**
     * The method is package-private and static, so classes in this package call it without an
     * instance. Each call allocates fresh arrays, so a repeated call rebuilds the whole table
     * rather than adding to it.
     */
    static void loadErrMsgs() throws JniException {
        // Both variables start as null because their only assignments sit inside the try block.
        // Without these initial values, Java's definite-assignment rule would reject the uses
        // after the try.
        String[] msgs = null;
        int[]    codes = null;
        
        // Both sizes must equal the number of entries written below: 192, for indices 0 through
        // 191. Adding a message means raising both numbers by one, or the new index throws
        // ArrayIndexOutOfBoundsException. A size larger than the entries used would leave trailing
        // slots holding a null message and code 0.
        try {
            msgs     = new String[192];
            codes    = new int[192];
        }
        catch (OutOfMemoryError e){
            // An allocation failure is not left to propagate as an Error. It is passed to
            // JniException.outOfMemory() instead, matching the JniException this method declares.
            JniException.outOfMemory();
        }
        // The array references are published before any entry is written. Because JrMsgs receives
        // these same objects, every assignment below lands in the table JrMsgs holds.
        JrMsgs._msgs = msgs;
        // This field must receive the array whose indices line up with the one given to _msgs.
        // Replacing only one of the two arrays would break the index pairing for every code.
        JrMsgs._codes = codes;
        // Each entry writes a code and its text at one shared index, which keeps the two arrays
        // aligned: codes[0] = -1625 pairs with msgs[0]. Codes ascend strictly from here. Inserting
        // a new code by value therefore shifts every later index by one in both arrays, and the
        // array sizes must grow with it.
        codes[0] = -1625;
        msgs[0] = "Le fichier de déploiement de la base de données UltraLite est incorrect (code : %1, fichier : %2)";

        codes[1] = -1506;
        // In a Java string literal, \' yields a plain apostrophe, the same as an unescaped '
        // inside double quotes. The quotes around %1 therefore show as ordinary single quotes in
        // the stored text.
        msgs[1] = "Classement inconnu \'%1\'";

        codes[2] = -1498;
        msgs[2] = "\'%1\' est une propriété inconnue";

        codes[3] = -1497;
        msgs[3] = "La synchronisation a échoué car MobiLink a renvoyé l\'état d\'authentification \'%1\' avec la valeur \'%2\'";

        codes[4] = -1496;
        msgs[4] = "Erreur LOAD TABLE : Contenu incorrect trouvé à la ligne %1 du fichier de données";

        codes[5] = -1453;
        msgs[5] = "La colonne spatiale \'%1\' ne peut pas être incluse dans une clé primaire, ni dans un index unique";

        codes[6] = -1444;
        msgs[6] = "La transformation du SRID %1 en %2 n\'est pas supportée.";

        codes[7] = -1409;
        msgs[7] = "Système de référence spatiale inconnu (%1)";

        codes[8] = -1382;
        msgs[8] = "Le transfert a échoué en raison d\'une valeur de ligne incorrecte ou non supportée";

        codes[9] = -1328;
        msgs[9] = "La table \'%1\' doit être synchronisée pour figurer dans la publication \'%2\'";

        codes[10] = -1315;
        // \" places literal double quotes inside the message, so the word go appears quoted in the
        // stored text.
        msgs[10] = "Le fichier script ne contient pas de délimiteur \"go\" d\'instruction sur une ligne distincte";

        codes[11] = -1313;
        msgs[11] = "Longueur de chaîne maximale dépassée";

        codes[12] = -1305;
        // Three placeholders, %1 to %3, are kept as literal text. This method stores the string
        // exactly as written and substitutes nothing.
        msgs[12] = "Erreur de communication MobiLink -- code : %1, paramètre : %2, code système : %3";

        codes[13] = -1277;
        msgs[13] = "Le paramètre \'%1\' ne peut pas être NULL";

        codes[14] = -1272;
        msgs[14] = "La synchronisation est déjà en cours";

        codes[15] = -1267;
        msgs[15] = "Le paramètre d\'événement \'%1\' est introuvable";

        codes[16] = -1266;
        msgs[16] = "Aucune notification dans le délai imparti pour la file d\'attente \'%1\'";

        codes[17] = -1265;
        msgs[17] = "L\'objet d\'événement nommé \'%1\' existe déjà";

        codes[18] = -1264;
        msgs[18] = "Nom d\'objet d\'événement \'%1\' incorrect";

        codes[19] = -1263;
        msgs[19] = "La file d\'attente des notifications d\'événement \'%1\' est introuvable";

        codes[20] = -1230;
        msgs[20] = "Trop de curseurs sont ouverts";

        codes[21] = -1224;
        // Here %2 comes before %1 in the sentence, so the placeholder numbers do not follow
        // reading order. Rewording must keep each number attached to the same piece of
        // information.
        msgs[21] = "Le paramètre \'%2\' du profil de synchronisation \'%1\' est incorrect";

        codes[22] = -1223;
        msgs[22] = "Le profil de synchronisation \'%1\' existe déjà";

        codes[23] = -1217;
        msgs[23] = "Le profil de synchronisation \'%1\' est introuvable";

        codes[24] = -1198;
        // Unlike most entries, this one wraps %1 in double quotes, produced by the \" escapes.
        msgs[24] = "L\'utilisateur \"%1\" existe déjà";

        codes[25] = -1186;
        msgs[25] = "Echec de la validation de page de base de données, code : %1";

        codes[26] = -1185;
        // This is another three-placeholder entry, with %1 for the table, %2 for the index and %3
        // for a code.
        msgs[26] = "Echec de la validation d\'index pour la table %1, index %2, code : %3";

        codes[27] = -1143;
        // The same text is stored again at index 184 under the positive code 140. Only the code,
        // not the text, tells the two entries apart.
        msgs[27] = "Le cryptage n\'a pas été activé.";

        codes[28] = -1138;
        msgs[28] = "Le miroir \'%1\' ne correspond pas à la base de données \'%2\'";

        codes[29] = -1132;
        msgs[29] = "Risque de dépassement de la taille de ligne maximale pour la table \'%1\'";

        codes[30] = -1118;
        msgs[30] = "Impossible de modifier l\'ID distant MobiLink lorsque l\'état du dernier téléchargement est inconnu";

        codes[31] = -1117;
        msgs[31] = "Une ligne ne peut pas être stockée car sa taille est supérieure à la taille de page de la base de données";

        codes[32] = -1112;
        msgs[32] = "Le volume indiqué pour le système de fichiers est introuvable pour la base de données \'%1\'";

        codes[33] = -1111;
        msgs[33] = "Les informations sur la synchronisation n\'ont pas été fournies";

        codes[34] = -1110;
        msgs[34] = "La synchronisation UltraLite ne peut pas aboutir car une autre synchronisation est en cours";

        codes[35] = -1109;
        msgs[35] = "Impossible d\'effectuer l\'opération demandée depuis que cette base de données utilise le cryptage sans clé";

        codes[36] = -1108;
        msgs[36] = "Impossible d\'accéder au système de fichiers sur l\'appareil";

        codes[37] = -1107;
        msgs[37] = "Trop de références à un objet BLOB";

        codes[38] = -1106;
        msgs[38] = "Trop de publications spécifiées pour l\'opération";

        codes[39] = -1104;
        msgs[39] = "Il y a trop d\'utilisateurs dans la base de données";

        codes[40] = -1103;
        msgs[40] = "Aucun transfert partiel n\'a été trouvé";

        codes[41] = -1102;
        msgs[41] = "Impossible de retenter le transfert car le téléchargement n\'est pas terminé";

        codes[42] = -1101;
        msgs[42] = "La colonne \'%1\' n\'appartient à aucun index de la table qui la contient";

        codes[43] = -1100;
        msgs[43] = "L\'opération a échoué car le type de la colonne \'%1\' ne prend pas en charge les flux en continu";

        codes[44] = -1092;
        msgs[44] = "La méthode que vous avez tenté d\'appeler n\'a pas été activée pour votre application";

        codes[45] = -1053;
        msgs[45] = "\'%1\' est une valeur incorrecte pour \'%2\'";

        // Codes -1006, -1005 and -1004 share one leading phrase and differ only in the stated
        // reason. Each still needs its own index pair because each code maps to exactly one slot.
        codes[46] = -1006;
        msgs[46] = "Impossible de démarrer la base de données spécifiée : \'%1\' n\'est pas un fichier de base de données correct";

        codes[47] = -1005;
        msgs[47] = "Impossible de démarrer la base de données spécifiée : \'%1\' a été créé dans une autre version du logiciel";

        codes[48] = -1004;
        msgs[48] = "Impossible de démarrer la base de données spécifiée : \'%1\' n\'est pas une base de données";

        codes[49] = -1002;
        msgs[49] = "L\'option \'%1\' n\'est pas reconnue";

        // This is the first code above -1000. The 50 entries at indices 0 to 49 all hold
        // four-digit negative codes, and from index 50 onward the codes have at most three digits.
        codes[50] = -984;
        msgs[50] = "La DLL de cryptage \'%1\' n\'a pas pu être initialisée";

        codes[51] = -975;
        msgs[51] = "ID de volume incorrect pour \'%1\'";

        codes[52] = -974;
        msgs[52] = "L\'E/S du fichier a échoué pour \'%1\'";

        codes[53] = -973;
        msgs[53] = "La chaîne est trop longue (%1)";

        codes[54] = -960;
        msgs[54] = "Erreur de décompactage : %1";

        codes[55] = -959;
        msgs[55] = "Erreur de compactage : %1";

        codes[56] = -956;
        msgs[56] = "Les informations relatives à la synchronisation sont incomplètes ou incorrectes, vérifiez \'%1\'";

        codes[57] = -955;
        msgs[57] = "Cette connexion existe déjà";

        codes[58] = -954;
        msgs[58] = "Impossible de trouver la base de données \'%1\'";

        codes[59] = -953;
        msgs[59] = "La mise à jour d\'un schéma n\'est actuellement pas autorisée";

        codes[60] = -952;
        msgs[60] = "L\'état du dernier téléchargement de synchronisation est inconnu";

        codes[61] = -937;
        msgs[61] = "Référence ou opération incorrecte pour la contrainte \'%1\'";

        codes[62] = -934;
        msgs[62] = "Impossible de démarrer la base de données spécifiée : le serveur doit être mis à niveau pour démarrer la base %1";

        codes[63] = -929;
        msgs[63] = "La contrainte \'%1\' est introuvable";

        codes[64] = -908;
        msgs[64] = "Une opération incorrecte a été effectuée sur un objet fermé";

        codes[65] = -876;
        msgs[65] = "Mémoire insuffisante sur le client";

        codes[66] = -873;
        msgs[66] = "%1 a renvoyé plusieurs jeux de résultats";

        codes[67] = -863;
        msgs[67] = "La requête groupée contient plusieurs fonctions d\'agrégat DISTINCT";

        codes[68] = -861;
        msgs[68] = "L\'expression d\'agrégat \'%1\' contient plusieurs colonnes dont certaines sont des références externes";

        codes[69] = -857;
        msgs[69] = "La synchronisation a échoué en raison d\'une erreur sur le serveur: %1";

        // The code sequence skips values: -853 follows -857 here. The table holds only the codes
        // it lists, so a code between two entries has no slot of its own.
        codes[70] = -853;
        msgs[70] = "L\'état du curseur n\'est pas correct";

        codes[71] = -851;
        msgs[71] = "Erreur de décryptage : %1";

        codes[72] = -840;
        msgs[72] = "Clé de cryptage incorrecte ou manquante";

        codes[73] = -839;
        msgs[73] = "Le transfert a échoué en raison de conflits avec les lignes existantes.";

        codes[74] = -831;
        msgs[74] = "La définition pour l\'alias \'%1\' doit apparaître avant sa première référence";

        codes[75] = -830;
        msgs[75] = "L\'alias \'%1\' n\'est pas unique";

        codes[76] = -822;
        msgs[76] = "La table \'%1\' est déjà incluse";

        codes[77] = -817;
        msgs[77] = "Trop de tables temporaires dans la connexion";

        codes[78] = -816;
        msgs[78] = "Le fichier de base de données spécifié est déjà en cours d\'utilisation.";

        codes[79] = -813;
        msgs[79] = "FOR UPDATE a été incorrectement spécifié pour un curseur READ ONLY.";

        codes[80] = -812;
        msgs[80] = "La liste SELECT de la table sous-jacente \'%1\' ne contient aucune expression correspondant à \'%2\'";

        codes[81] = -794;
        msgs[81] = "La validation du téléchargement par le serveur de synchronisation a échoué";

        codes[82] = -771;
        msgs[82] = "L\'événement \'%1\' est introuvable";

        codes[83] = -760;
        msgs[83] = "Identificateur SQL incorrect";

        codes[84] = -749;
        msgs[84] = "Fonctionnalité non disponible avec UltraLite";

        codes[85] = -735;
        msgs[85] = "Le paramètre est incorrect";

        codes[86] = -689;
        msgs[86] = "L\'index du paramètre d\'entrée se situe hors de l\'intervalle admis";

        codes[87] = -685;
        msgs[87] = "La limite du gestionnaire de ressources de \'%1\' a été dépassée";

        codes[88] = -683;
        msgs[88] = "Le curseur nommé \'%1\' existe déjà";

        codes[89] = -678;
        msgs[89] = "Le nom d\'index \'%1\' est ambigu";

        codes[90] = -651;
        msgs[90] = "Une tentative de suppression de la base de données \'%1\' a échoué";

        codes[91] = -650;
        msgs[91] = "La spécification de type d\'index de \'%1\' est incorrecte";

        codes[92] = -645;
        msgs[92] = "Impossible de créer la base de données : %1";

        codes[93] = -644;
        msgs[93] = "La taille de page de la base de données est incorrecte";

        codes[94] = -642;
        msgs[94] = "Le nom de descripteur SQL est incorrect";

        codes[95] = -641;
        msgs[95] = "Une erreur est survenue dans l\'affectation";

        codes[96] = -640;
        msgs[96] = "L\'index de descripteur est incorrect";

        codes[97] = -638;
        msgs[97] = "Des données de type chaîne sont tronquées à droite";

        codes[98] = -628;
        msgs[98] = "Une division par zéro a été effectuée";

        codes[99] = -624;
        msgs[99] = "Le type de données de l\'expression n\'est pas supporté";

        codes[100] = -621;
        msgs[100] = "\'%1\' est introuvable dans la bibliothèque dynamique \'%2\'";

        codes[101] = -620;
        msgs[101] = "La bibliothèque dynamique \'%1\' n\'a pas pu être chargée";

        codes[102] = -604;
        msgs[102] = "Un dbspace a atteint sa taille de fichier maximale";

        codes[103] = -602;
        msgs[103] = "Impossible d\'ouvrir le fichier \'%1\' -- %2";

        // Another gap in the codes appears here: index 103 holds -602 and index 104 holds -309.
        // Ascending order still holds across the jump.
        codes[104] = -309;
        msgs[104] = "Erreur de mémoire -- transaction annulée";

        codes[105] = -305;
        msgs[105] = "Erreur d\'E/S %1 -- la transaction a été annulée";

        codes[106] = -301;
        msgs[106] = "Une erreur interne est survenue dans la base de données %1 -- la transaction a été annulée";

        codes[107] = -300;
        msgs[107] = "Une erreur SQL est survenue à l\'exécution  --  %1";

        codes[108] = -299;
        msgs[108] = "L\'instruction a été interrompue par l\'utilisateur";

        codes[109] = -281;
        msgs[109] = "La table \'%1\' contient des publications";

        codes[110] = -280;
        msgs[110] = "La publication \'%1\' est introuvable";

        codes[111] = -251;
        msgs[111] = "La clé étrangère \'%1\' de la table \'%2\' est le double d\'une clé étrangère existante";

        codes[112] = -250;
        msgs[112] = "L\'identificateur \'%1\' est trop long";

        codes[113] = -214;
        msgs[113] = "Cette table est actuellement utilisée";

        codes[114] = -210;
        // %2 again precedes %1, so the numbers here do not follow reading order either.
        msgs[114] = "La ligne dans \'%2\' de l\'utilisateur \'%1\' est verrouillée";

        codes[115] = -208;
        msgs[115] = "La ligne a été modifiée depuis sa dernière lecture -- l\'opération est annulée";

        codes[116] = -207;
        msgs[116] = "Le nombre de valeurs spécifiées pour INSERT est erroné";

        codes[117] = -201;
        msgs[117] = "La configuration de l\'option \'%1\' est incorrecte";

        codes[118] = -200;
        msgs[118] = "L\'option \'%1\' est incorrecte -- il n\'existe aucun paramètre PUBLIC";

        codes[119] = -199;
        msgs[119] = "INSERT/DELETE sur le curseur ne peut modifier qu\'une seule table";

        codes[120] = -198;
        // Three placeholders name the table holding the row (%1), the foreign key (%2) and the
        // referencing table (%3).
        msgs[120] = "La clé primaire de la ligne de la table \'%1\' est référencée par la clé étrangère \'%2\' dans la table \'%3\'";

        codes[121] = -197;
        msgs[121] = "Aucune ligne de curseur n\'est actuellement sélectionnée";

        codes[122] = -196;
        msgs[122] = "L\'index \'%1\' de la table \'%2\' ne serait pas unique";

        codes[123] = -195;
        msgs[123] = "La colonne \'%1\' de la table \'%2\' ne peut pas contenir la valeur NULL";

        codes[124] = -194;
        msgs[124] = "Aucune valeur n\'a été spécifiée pour la clé primaire de la clé étrangère \'%1\' dans la table \'%2\'";

        codes[125] = -193;
        msgs[125] = "La clé primaire de la table \'%1\' n\'est pas unique : valeur de la clé primaire \'%2\'";

        codes[126] = -190;
        msgs[126] = "Une expression ne peut pas être mise à jour";

        codes[127] = -187;
        msgs[127] = "Tentative d\'opération sur le curseur incorrecte";

        codes[128] = -186;
        msgs[128] = "Une sous-requête ne peut pas renvoyer plusieurs lignes";

        codes[129] = -183;
        msgs[129] = "L\'index \'%1\' est introuvable";

        codes[130] = -181;
        msgs[130] = "Aucune variable d\'indicateur n\'a été fournie pour le résultat NULL";

        codes[131] = -180;
        msgs[131] = "Le curseur n\'est pas ouvert";

        codes[132] = -172;
        msgs[132] = "Le curseur est déjà ouvert";

        codes[133] = -170;
        msgs[133] = "Le curseur n\'a pas été déclaré";

        codes[134] = -163;
        // %2 appears before %1 in this sentence as well.
        msgs[134] = "La colonne %2 de la table sous-jacente \'%1\' n\'a pas de nom";

        codes[135] = -162;
        // No other entry in the table uses %4, so this message has the most placeholders, %1
        // through %4.
        msgs[135] = "Impossible de convertir %1 en %2. La valeur incorrecte a été fournie pour la colonne \'%3\' de la ligne %4 du fichier de données.";

        codes[136] = -158;
        msgs[136] = "La valeur %1 se situe hors de l\'intervalle admis pour la cible";

        codes[137] = -157;
        msgs[137] = "Impossible de convertir %1 en %2";

        codes[138] = -156;
        msgs[138] = "L\'expression près de \'%1\' est incorrecte";

        codes[139] = -155;
        msgs[139] = "La variable d\'hôte est incorrecte";

        codes[140] = -154;
        msgs[140] = "Le nombre de paramètres de la fonction \'%1\' est incorrect";

        codes[141] = -153;
        msgs[141] = "Les listes de sélection dans UNION, INTERSECT ou EXCEPT ne sont pas de la même longueur";

        codes[142] = -152;
        msgs[142] = "Spécification d\'ORDER BY incorrecte";

        codes[143] = -151;
        msgs[143] = "La sous-requête ne permet de choisir qu\'un seul élément dans la liste SELECT";

        codes[144] = -150;
        msgs[144] = "L\'utilisation de la fonction d\'agrégat est incorrecte";

        codes[145] = -149;
        msgs[145] = "La fonction ou la référence de colonne à \'%1\' doit également figurer dans la clause GROUP BY";

        codes[146] = -148;
        msgs[146] = "La fonction \'%1\' est inconnue";

        codes[147] = -145;
        msgs[147] = "La clé étrangère \'%1\' est introuvable";

        codes[148] = -144;
        msgs[148] = "La colonne \'%1\' a été trouvée dans plusieurs tables ou elle est utilisée plusieurs fois dans la liste SELECT -- un alias est requis";

        codes[149] = -143;
        msgs[149] = "La colonne \'%1\' est introuvable";

        codes[150] = -141;
        msgs[150] = "La table \'%1\' est introuvable";

        codes[151] = -140;
        msgs[151] = "L\'ID utilisateur \'%1\' n\'existe pas";

        codes[152] = -134;
        msgs[152] = "La fonction \'%1\' n\'est pas implémentée";

        codes[153] = -132;
        msgs[153] = "L\'instruction SQL est erronée";

        codes[154] = -131;
        msgs[154] = "Il y a une erreur de syntaxe près de \'%1\' %2";

        codes[155] = -130;
        msgs[155] = "L\'instruction est incorrecte";

        codes[156] = -127;
        msgs[156] = "Impossible de modifier une colonne qui fait partie d\'un index";

        codes[157] = -126;
        msgs[157] = "La table ne peut pas avoir deux clés primaires";

        codes[158] = -121;
        msgs[158] = "Autorisation refusée : %1";

        codes[159] = -118;
        msgs[159] = "La table \'%1\' ne possède pas de clé primaire";

        codes[160] = -113;
        msgs[160] = "La définition de la colonne \'%1\' de la clé étrangère est différente de celle de la clé primaire";

        codes[161] = -112;
        msgs[161] = "La table possède déjà une clé primaire";

        codes[162] = -111;
        msgs[162] = "Le nom d\'index \'%1\' n\'est pas unique";

        codes[163] = -110;
        msgs[163] = "L\'élément \'%1\' existe déjà";

        codes[164] = -108;
        msgs[164] = "La connexion est introuvable";

        codes[165] = -106;
        msgs[165] = "Impossible d\'ouvrir le journal de transactions -- %1";

        codes[166] = -105;
        msgs[166] = "Impossible de démarrer la base de données -- %1";

        codes[167] = -103;
        msgs[167] = "Le mot de passe ou l\'ID utilisateur est incorrect";

        codes[168] = -102;
        msgs[168] = "La limite de connexion au serveur de base de données est dépassée";

        codes[169] = -101;
        msgs[169] = "Il n\'y a pas de connexion à une base de données";

        codes[170] = -100;
        msgs[170] = "Le serveur de base de données est introuvable";

        codes[171] = -96;
        msgs[171] = "Le serveur de base de données est déjà en cours d\'exécution";

        codes[172] = -95;
        msgs[172] = "Erreur d\'analyse : %1";

        codes[173] = -87;
        msgs[173] = "Le nom de la base de données est requis pour pouvoir démarrer le serveur";

        codes[174] = -82;
        msgs[174] = "Impossible de démarrer la base de données spécifiée : %1";

        codes[175] = -78;
        msgs[175] = "La mémoire dynamique est épuisée";

        // Code -75 at index 176 is the last negative entry. Indices 0 to 176 hold 177 negative
        // codes.
        codes[176] = -75;
        msgs[176] = "La demande de démarrage/d\'arrêt de la base de données a été refusée";

        // Positive codes begin at index 177. Under the common SQLCODE convention, negative values
        // are errors and positive values are warnings, and 100 is the standard no-row-found code,
        // which this text also states.
        codes[177] = 100;
        msgs[177] = "La ligne est introuvable";

        codes[178] = 101;
        msgs[178] = "La valeur est tronquée";

        codes[179] = 111;
        msgs[179] = "L\'instruction ne peut pas être exécutée";

        codes[180] = 130;
        msgs[180] = "Une ligne a été supprimée car elle n\'a pas pu être convertie dans le nouveau format de schéma";

        codes[181] = 137;
        msgs[181] = "La ligne a été supprimée de la table %1 pour préserver l\'intégrité référentielle";

        codes[182] = 138;
        msgs[182] = "Les prédicats de publication n\'ont pas été évalués";

        codes[183] = 139;
        msgs[183] = "L\'option \'%1\' est spécifiée plusieurs fois";

        codes[184] = 140;
        // The text is identical to index 27 (code -1143), but here it is stored under the positive
        // code 140.
        msgs[184] = "Le cryptage n\'a pas été activé.";

        codes[185] = 143;
        msgs[185] = "Nouvelle tentative de lecture de la page altérée (page \'%1\')";

        codes[186] = 144;
        msgs[186] = "Le fichier miroir nécessite un niveau_checksum plus élevé.";

        codes[187] = 145;
        msgs[187] = "Deux lignes associées à la même clé primaire ont été transférées pour la table \'%1\'";

        codes[188] = 146;
        // The ' ; ' before the clause matches French typographic spacing and is stored exactly as
        // written.
        msgs[188] = "La file d\'attente des notifications d\'événement \'%1\' est saturée ; la notification est ignorée";

        codes[189] = 147;
        msgs[189] = "Des notifications d\'événement présentes dans la file d\'attente \'%1\' ont été perdues";

        codes[190] = 148;
        msgs[190] = "Avertissement relatif à la file d\'attente des notifications d\'événement \'%1\' introuvable";

        // This is the last entry, index 191, one below the array size of 192 allocated above.
        // After this line, every slot in both arrays holds a code and a non-null message.
        codes[191] = 150;
        msgs[191] = "La base de données ne contient aucune table à synchroniser";

    }
}
