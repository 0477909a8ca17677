/*
 * Holds one fixed JSON document as a Java string constant, with no code that parses or uses it.
 * The document has top-level "Author" and "Version" strings and a "Helps" array of four entries.
 * Each entry has a numeric "HelpType" and "SeparatorStyle", a "Name", and a "Rows" array of arrays
 * of cell objects. Code that reads it only has to parse the text and walk Helps, then Rows, then
 * cells. The tabs and newlines only lay the text out and carry no meaning to a JSON parser.
 */
package com.bravora.modulesrc.testdata;

/**
 * Has one public static final field and no methods, so callers read ODMTestData.JA_HELP directly
 * and never need an instance. The compiler still supplies an implicit public no-argument
 * constructor, because none is declared.
 */
public class ODMTestData {

    /**
     * Some cell values are JSON numbers and some are JSON strings. "HelpType", "SeparatorStyle"
     * and "Type" are numbers, but "TextSize", "InlineImageHeight" and "InlineImageWidth" are
     * strings such as "13" or "40", so a typed parser must map them to matching types. The key
     * "Blod" is spelled exactly so, and a parser only matches it under that name. Only the first
     * entry, help_teach_video, has HelpType 1, and its two cells carry a "Language" of en or zh
     * with an address as "Value". Java's "\\/" leaves a backslash-slash in the string, which JSON
     * decodes to "/". Only Type 2 cells, all in help_generalDevice_preview, carry "InlineImage"
     * with 40 by 40 size strings. Rows hold one to three cells. Values such as help_add_7 and
     * help_add_17 repeat, so no code can treat "Value" as a unique key.
     */
    public static final String JA_HELP = "{\n" +
            "\t\"Author\": \"Sample Writer\",\n" +
            "\t\"Version\": \"1.0\",\n" +
            "\t\"Helps\": [{\n" +
            "\t\t\"HelpType\": 1,\n" +
            "\t\t\"SeparatorStyle\": 0,\n" +
            "\t\t\"Rows\": [\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"0\",\n" +
            "\t\t\t\t\"Language\": \"en\",\n" +
            "\t\t\t\t\"TextColor\": \"0\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"http:\\/\\/media.example\\/Video\\/tutorial_eng.mp4\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"0\",\n" +
            "\t\t\t\t\"Language\": \"zh\",\n" +
            "\t\t\t\t\"TextColor\": \"0\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"http:\\/\\/media.example\\/Video\\/tutorial_chs.mp4\"\n" +
            "\t\t\t}]\n" +
            "\t\t],\n" +
            "\t\t\"Name\": \"help_teach_video\"\n" +
            "\t}, {\n" +
            "\t\t\"HelpType\": 0,\n" +
            "\t\t\"SeparatorStyle\": 0,\n" +
            "\t\t\"Rows\": [\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"14\",\n" +
            "\t\t\t\t\"TextColor\": \"#000000\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_1\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_2\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_3\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#7f8c8d\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_1\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_4\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#7f8c8d\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_2\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_5\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#7f8c8d\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_3\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_6\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_7\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#7f8c8d\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_4\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_8\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_9\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#7f8c8d\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_5\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#7f8c8d\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_6\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_10\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_12\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#7f8c8d\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_7\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#7f8c8d\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_13\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#7f8c8d\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_8\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"14\",\n" +
            "\t\t\t\t\"TextColor\": \"#000000\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_14\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_15\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#7f8c8d\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_9\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_8\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_9\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#7f8c8d\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_10\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#7f8c8d\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_11\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_10\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_12\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#7f8c8d\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_7\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_13\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#7f8c8d\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_8\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"14\",\n" +
            "\t\t\t\t\"TextColor\": \"#000000\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_17\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_18\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#7f8c8d\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_14\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_19\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_20\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#000000\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_15\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_21\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"16\",\n" +
            "\t\t\t\t\"TextColor\": \"#7f8c8d\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_16\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"14\",\n" +
            "\t\t\t\t\"TextColor\": \"#000000\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_22\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_23\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"14\",\n" +
            "\t\t\t\t\"TextColor\": \"#000000\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_17\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_24\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"14\",\n" +
            "\t\t\t\t\"TextColor\": \"#000000\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_add_17\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_addDevice_textTips_25\"\n" +
            "\t\t\t}]\n" +
            "\t\t],\n" +
            "\t\t\"Name\": \"help_addDevice\"\n" +
            "\t}, {\n" +
            "\t\t\"HelpType\": 0,\n" +
            "\t\t\"SeparatorStyle\": 0,\n" +
            "\t\t\"Rows\": [\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_preview_ttextTips_1\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"InlineImage\": \"help_preview_1\",\n" +
            "\t\t\t\t\"InlineImageHeight\": \"40\",\n" +
            "\t\t\t\t\"Type\": 2,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"InlineImageWidth\": \"40\",\n" +
            "\t\t\t\t\"Value\": \"help_preview_ttextTips_2\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"InlineImage\": \"help_preview_2\",\n" +
            "\t\t\t\t\"InlineImageHeight\": \"40\",\n" +
            "\t\t\t\t\"Type\": 2,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"InlineImageWidth\": \"40\",\n" +
            "\t\t\t\t\"Value\": \"help_preview_ttextTips_3\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"InlineImage\": \"help_preview_3\",\n" +
            "\t\t\t\t\"InlineImageHeight\": \"40\",\n" +
            "\t\t\t\t\"Type\": 2,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"InlineImageWidth\": \"40\",\n" +
            "\t\t\t\t\"Value\": \"help_preview_ttextTips_4\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"InlineImage\": \"help_preview_4\",\n" +
            "\t\t\t\t\"InlineImageHeight\": \"40\",\n" +
            "\t\t\t\t\"Type\": 2,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"InlineImageWidth\": \"40\",\n" +
            "\t\t\t\t\"Value\": \"help_preview_ttextTips_5\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"InlineImage\": \"help_preview_5\",\n" +
            "\t\t\t\t\"InlineImageHeight\": \"40\",\n" +
            "\t\t\t\t\"Type\": 2,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"InlineImageWidth\": \"40\",\n" +
            "\t\t\t\t\"Value\": \"help_preview_ttextTips_6\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"InlineImage\": \"help_preview_6\",\n" +
            "\t\t\t\t\"InlineImageHeight\": \"40\",\n" +
            "\t\t\t\t\"Type\": 2,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"InlineImageWidth\": \"40\",\n" +
            "\t\t\t\t\"Value\": \"help_preview_ttextTips_7\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"InlineImage\": \"help_preview_7\",\n" +
            "\t\t\t\t\"InlineImageHeight\": \"40\",\n" +
            "\t\t\t\t\"Type\": 2,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"InlineImageWidth\": \"40\",\n" +
            "\t\t\t\t\"Value\": \"help_preview_ttextTips_8\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"InlineImage\": \"help_preview_8\",\n" +
            "\t\t\t\t\"InlineImageHeight\": \"40\",\n" +
            "\t\t\t\t\"Type\": 2,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"InlineImageWidth\": \"40\",\n" +
            "\t\t\t\t\"Value\": \"help_preview_ttextTips_9\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"InlineImage\": \"help_preview_9\",\n" +
            "\t\t\t\t\"InlineImageHeight\": \"40\",\n" +
            "\t\t\t\t\"Type\": 2,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"InlineImageWidth\": \"40\",\n" +
            "\t\t\t\t\"Value\": \"help_preview_ttextTips_10\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"InlineImage\": \"help_preview_10\",\n" +
            "\t\t\t\t\"InlineImageHeight\": \"40\",\n" +
            "\t\t\t\t\"Type\": 2,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"InlineImageWidth\": \"40\",\n" +
            "\t\t\t\t\"Value\": \"help_preview_ttextTips_11\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"InlineImage\": \"help_preview_11\",\n" +
            "\t\t\t\t\"InlineImageHeight\": \"40\",\n" +
            "\t\t\t\t\"Type\": 2,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"InlineImageWidth\": \"40\",\n" +
            "\t\t\t\t\"Value\": \"help_preview_ttextTips_12\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"InlineImage\": \"help_preview_12\",\n" +
            "\t\t\t\t\"InlineImageHeight\": \"40\",\n" +
            "\t\t\t\t\"Type\": 2,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"InlineImageWidth\": \"40\",\n" +
            "\t\t\t\t\"Value\": \"help_preview_ttextTips_13\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"InlineImage\": \"help_preview_13\",\n" +
            "\t\t\t\t\"InlineImageHeight\": \"40\",\n" +
            "\t\t\t\t\"Type\": 2,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"InlineImageWidth\": \"40\",\n" +
            "\t\t\t\t\"Value\": \"help_preview_ttextTips_14\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"InlineImage\": \"help_preview_14\",\n" +
            "\t\t\t\t\"InlineImageHeight\": \"40\",\n" +
            "\t\t\t\t\"Type\": 2,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"InlineImageWidth\": \"40\",\n" +
            "\t\t\t\t\"Value\": \"help_preview_ttextTips_15\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 1,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_preview_15\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_preview_ttextTips_16\"\n" +
            "\t\t\t}]\n" +
            "\t\t],\n" +
            "\t\t\"Name\": \"help_generalDevice_preview\"\n" +
            "\t}, {\n" +
            "\t\t\"HelpType\": 0,\n" +
            "\t\t\"SeparatorStyle\": 1,\n" +
            "\t\t\"Rows\": [\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"14\",\n" +
            "\t\t\t\t\"TextColor\": \"#000000\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_normal_problem_text_1\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_normal_problem_text_2\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_normal_problem_text_3\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"14\",\n" +
            "\t\t\t\t\"TextColor\": \"#000000\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_normal_problem_text_4\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_normal_problem_text_5\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_normal_problem_text_6\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"14\",\n" +
            "\t\t\t\t\"TextColor\": \"#000000\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_normal_problem_text_7\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_normal_problem_text_8\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_normal_problem_text_9\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"14\",\n" +
            "\t\t\t\t\"TextColor\": \"#000000\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_normal_problem_text_10\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_normal_problem_text_11\"\n" +
            "\t\t\t}],\n" +
            "\t\t\t[{\n" +
            "\t\t\t\t\"TextSize\": \"14\",\n" +
            "\t\t\t\t\"TextColor\": \"#000000\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_normal_problem_text_12\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"TextSize\": \"13\",\n" +
            "\t\t\t\t\"TextColor\": \"#808080\",\n" +
            "\t\t\t\t\"Type\": 0,\n" +
            "\t\t\t\t\"Blod\": false,\n" +
            "\t\t\t\t\"Value\": \"help_normal_problem_text_13\"\n" +
            "\t\t\t}]\n" +
            "\t\t],\n" +
            "\t\t\"Name\": \"help_normal_problem\"\n" +
            "\t}]\n" +
            "}";
}
