/*
 * Implements the card rules for a climbing card game that uses wild cards. A card is an int with
 * its color in the high nibble and its face value in the low nibble, and mainValue (1–13) is the
 * level rank: it outranks aces, and its 0x20-color card is treated as wild. A play is classified
 * in two steps: magicCardData rewrites the wild cards into concrete cards, then GetCardType names
 * the type and value, and CompareCard uses that to decide whether one play beats another. The
 * SearchOutCard* methods build candidate leads or responses from a hand using analyseCardData's
 * groups of equal faces and distribCardData's value-by-color counts. Most methods expect arrays
 * sorted in descending order, as SortCardList produces, because grouping and the 0x4F/0x4E check
 * read adjacent positions.
 */
package com.cyrato.guandan.gamescene.assist;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The only state is the level rank, and every rank-dependent step (logic values, wild detection,
 * gap filling) reads mainValue at call time, so changing it between calls changes later results.
 */
public class GameLogic {

    /**
     * Level rank as a face value 1–13: its cards get logic value 15, and the card mainValue + 0x20
     * acts as a wild card in every search.
     */
    private int mainValue;

    /**
     * Sort modes for SortCardList: ST_ORDER sorts by logic value, ST_COUNT sorts by logic value
     * and then regroups by group size, ST_VALUE sorts by face value, ST_COLOR sorts by raw code,
     * and ST_CUSTOM leaves the array untouched.
     */
    public static final int ST_ORDER = 1;

    public static final int ST_COUNT = 2;

    public static final int ST_VALUE = 3;

    public static final int ST_COLOR = 4;

    public static final int ST_CUSTOM = 5;

    public GameLogic() {
        // default mainValue is 2
        this.mainValue = 2;
    }

    /**
     * Goes through the setter, so an out-of-range rank fails at construction.
     */
    public GameLogic(int mainValue) {
        setMainValue(mainValue);
    }

    public int getMainValue() {
        return mainValue;
    }

    /**
     * Ranks outside 1–13 are rejected because the searches index rows by mainValue - 1.
     */
    public void setMainValue(int mainValue) {
        if (mainValue < 1 || mainValue > 13) {
            throw new IllegalArgumentException("mainValue is illegal.");
        }
        this.mainValue = mainValue;
    }

    /**
     * Expects cards that have already passed through magicCardData and are sorted descending;
     * returns a default CardType when nothing matches.
     */
    public CardType GetCardType(int[] cardData, int cardCount) {
        checkArray(cardData, "cardData", cardCount);

        CardType type = new CardType();
        if (cardCount > 10 || cardCount == 0) {
            // 空牌或超过十张的牌不构成牌型
            return type;
        }

        // Logic value of the first, highest card; groups and bombs keep it, and sequences replace
        // it with a link value.
        int value = GetCardLogicValue(cardData[0]);

        // Relies on descending order: exactly four cards, with 0x4F at the front and 0x4E at the
        // back.
        if (cardCount == 4 && cardData[0] == 0x4F && cardData[3] == 0x4E) {
            type = new CardType(CardType.CT_MISSILE_CARD, value);
            return type;
        }

        AnalyseResult ar = analyseCardData(cardData, cardCount);
        // All cards share one face, so they form one group of cardCount. One to three cards map
        // upward from CT_1, four or five from CT_BOME_4, and six to ten from CT_BOME_6; for
        // example, seven equal cards give CT_BOME_6 + 1.
        if (ar.count[cardCount - 1] == 1) {
            type = cardCount <= 3 ? new CardType(CardType.CT_1 + cardCount - 1, value)
                    : cardCount <= 5 ? new CardType(CardType.CT_BOME_4 + cardCount - 4, value)
                            : new CardType(CardType.CT_BOME_6 + cardCount - 6, value);

        } else if (cardCount == 5 && ar.count[1] == 1 && ar.count[2] == 1) {
            // One pair plus one triple: in descending order the triple sits at positions 0–2 or
            // 2–4, so index 2 always belongs to it.
            type = new CardType(CardType.CT_3_LINE_2, GetCardLogicValue(cardData[2]));

        } else if (cardCount == 5 && ar.count[0] == 5) {
            // Five distinct faces: getLinkValue returns 0 when they are not consecutive, which
            // leaves the default type.
            value = getLinkValue(cardData, cardCount, 1);
            if (value > 0) {
                type = isTongHua(cardData) ? new CardType(CardType.CT_TONG_HUA_SHUN, value)
                        : new CardType(CardType.CT_1_LINE, value);
            }
        } else if (cardCount == 6 && ar.count[1] == 3) {
            // Three pairs that must be on consecutive faces; for example, 5,5,6,6,7,7 gives 7.
            value = getLinkValue(cardData, cardCount, 2);
            if (value > 0) {
                type = new CardType(CardType.CT_2_LINE, value);
            }
        } else if (cardCount == 6 && ar.count[2] == 2) {
            // Two triples, for example 8,8,8,9,9,9, which gives 9.
            value = getLinkValue(cardData, cardCount, 3);
            if (value > 0) {
                type = new CardType(CardType.CT_3_LINE, value);
            }
        }
        return type;
    }

    public static int GetCardColor(int cardData) {
        // Example: 0x3A yields color 0x30.
        return cardData & 0xf0;
    }

    /**
     * Example: 0x3A yields face 10; faces run from 1 to 15.
     */
    public static int GetCardValue(int cardData) {
        return cardData & 0xf;
    }

    /**
     * Cards of color 0x40 get face + 2 (0x4E becomes 16, 0x4F becomes 17). Otherwise the level
     * rank becomes 15, an ace becomes 14, and other faces keep their value. With mainValue 1 the
     * ace becomes 15, because the level check runs first.
     */
    public int GetCardLogicValue(int cardData) {
        int cardColor = GetCardColor(cardData);
        int cardValue = GetCardValue(cardData);

        if (cardColor == 0x40) {
            cardValue += 2;
        } else {
            // 转换数值
            if (cardValue == mainValue) {
                cardValue = 15;
            } else if (cardValue == 1) {
                cardValue = 14;
            }
        }

        return cardValue;
    }

    /**
     * Takes the first entry after sorting by type and then value, which is the lowest lead; get(0)
     * throws IndexOutOfBoundsException if the list is empty.
     */
    public OutCardResult SearchOutCardResult(int[] cardData, int cardCount) {
        List<OutCardResult> outList = SearchOutCardList(cardData, cardCount);
        Collections.sort(outList, new OutCardResultComparator());
        return outList.get(0);
    }

    /**
     * If the whole hand, after wild substitution, forms one type, it is the only result. Otherwise
     * the candidates are the lowest single, pair and triple, the lowest triple-with-pair and every
     * link, or one bomb when the hand holds nothing but bombs.
     */
    public List<OutCardResult> SearchOutCardList(int[] cardData, int cardCount) {
        checkArray(cardData, "cardData", cardCount);
        if (cardData.length == 0) {
            throw new IllegalArgumentException("cardData should not be empty.");
        }

        List<OutCardResult> outList = new ArrayList<>();

        // Wild cards are substituted only for classification; the results copy the original
        // cardData, so the wild cards stay in the output.
        int[] magicData = magicCardData(cardData, cardCount);
        CardType cardType = GetCardType(magicData, cardCount);
        if (cardType.getType() == CardType.CT_ERROR) {
            // 不合规的牌型，需重新解析
            int i;
            AnalyseResult ar = analyseCardData(cardData, cardCount);

            if (ar.count[0] + ar.count[1] + ar.count[2] == 0) {
                // 没有单、对、三，出一组炸弹
                for (i = 3; i < ar.count.length; i++) {
                    // Scans from size index 3 upward, so the bomb with the fewest cards is chosen.
                    // The last group of that size, at offset (count-1)*(i+1), is the lowest in a
                    // descending hand.
                    if (ar.count[i] > 0) {
                        OutCardResult result = new OutCardResult();
                        // Size index i means i+1 cards: index 3 or 4 is a four- or five-card bomb,
                        // and index 5 or more is a bomb of six or more cards.
                        result.type = i < 5 ? CardType.CT_BOME_4 + i + 1 - 4 : CardType.CT_BOME_6 + i + 1
                                - 6;
                        result.count = i + 1;
                        System.arraycopy(ar.data[i], (ar.count[i] - 1) * (i + 1), result.data, 0, i + 1);
                        // result.data[i] is the last card of the copied group, so its logic value
                        // is the group's value.
                        result.value = GetCardLogicValue(result.data[i]);
                        outList.add(result);
                        return outList;
                    }
                }
            }

            // Takes the lowest group of each size from 1 to 3, so a hand holding singles, pairs
            // and triples gives three separate candidates.
            for (i = 0; i < 3; i++) {
                if (ar.count[i] > 0) {
                    OutCardResult result = new OutCardResult();
                    result.type = CardType.CT_1 + i + 1 - 1;
                    result.count = i + 1;
                    System.arraycopy(ar.data[i], (ar.count[i] - 1) * (i + 1), result.data, 0, i + 1);
                    result.value = GetCardLogicValue(result.data[i]);
                    outList.add(result);
                }
            }

            // Joins the lowest triple with the lowest pair. After sorting, the triple sits first
            // or last, so index 2 gives its value.
            if (ar.count[2] > 0 && ar.count[1] > 0) {
                OutCardResult result = new OutCardResult();
                result.type = CardType.CT_3_LINE_2;
                result.count = 5;
                System.arraycopy(ar.data[2], (ar.count[2] - 1) * 3, result.data, 0, 3);
                System.arraycopy(ar.data[1], (ar.count[1] - 1) * 2, result.data, 3, 2);
                SortCardList(result.data, 5, ST_ORDER);
                result.value = GetCardLogicValue(result.data[2]);
                outList.add(result);
            }

            // 散牌拼连顺
            int[] tempData = new int[ar.count[0] + ar.count[1] * 2 + ar.count[2] * 3];
            // Pools every non-bomb card, which keeps bombs out of the links. Order does not matter
            // here, because SearchLink works from counts per value.
            System.arraycopy(ar.data[0], 0, tempData, 0, ar.count[0]);
            System.arraycopy(ar.data[1], 0, tempData, ar.count[0], ar.count[1] * 2);
            System.arraycopy(ar.data[2], 0, tempData, ar.count[0] + ar.count[1] * 2, ar.count[2] * 3);
            // Tries straights, pair links and triple links in turn with turnValue 0, so every link
            // of each kind is added.
            for (i = 1; i <= 3; i++) {
                List<OutCardResult> linkList = SearchLink(tempData, tempData.length, i, 0);
                if (linkList.size() > 0) {
                    outList.addAll(linkList);
                }
            }
        } else {
            // The whole hand forms a type: it is returned as is, with the type and value that
            // GetCardType derived.
            OutCardResult outResult = new OutCardResult();
            outResult.type = cardType.getType();
            outResult.count = cardCount;
            outResult.value = cardType.getValue();
            System.arraycopy(cardData, 0, outResult.data, 0, cardCount);
            outList.add(outResult);
        }
        return outList;
    }

    /**
     * Picks the lowest type and then the lowest value among the responses; when nothing beats the
     * turn, it returns a new OutCardResult with all fields zero.
     */
    public OutCardResult SearchOutCardResult(int[] handData, int handCount, int[] turnData, int turnCount) {
        OutCardResult result = null;
        List<OutCardResult> rList = SearchOutCardList(handData, handCount, turnData, turnCount);
        if (rList.isEmpty()) {
            result = new OutCardResult();
        } else {
            Collections.sort(rList, new OutCardResultComparator());
            result = rList.get(0);
        }
        return result;
    }

    /**
     * A missile gets no answer. A straight flush is answered only by higher straight flushes and
     * bombs of six or more cards. Any other type gets same-type answers, then bombs, then straight
     * flushes when the bomb to beat has at most five cards.
     */
    public List<OutCardResult> SearchOutCardList(int[] handData, int handCount, int[] turnData, int turnCount) {
        /* 入参解析 */
        checkArray(handData, "handData", handCount);
        checkArray(turnData, "turnData", turnCount);
        // The turn is classified after wild substitution, and a turn that cannot be classified is
        // rejected with an exception.
        int[] magicData = magicCardData(turnData, turnCount);
        CardType turnCardType = GetCardType(magicData, turnCount);
        final int turnType = turnCardType.getType();
        final int turnValue = turnCardType.getValue();

        if (turnType == CardType.CT_ERROR) {
            throw new IllegalArgumentException("turnData is error type.");
        }

        List<OutCardResult> rList = new ArrayList<>();
        if (turnType == CardType.CT_MISSILE_CARD) {
            return rList;
        } else if (turnType == CardType.CT_TONG_HUA_SHUN) {
            // Six-card bombs are searched with value 0, so any of them beats a straight flush.
            List<OutCardResult> list = SearchTongHuaShun(handData, handCount, turnValue);
            if (list.size() > 0) {
                rList.addAll(list);
            }
            list = SearchBomb(handData, handCount, 6, 0);
            if (list.size() > 0) {
                rList.addAll(list);
            }
        } else {
            List<OutCardResult> list;

            if (CardType.CT_1 <= turnType && turnType <= CardType.CT_3) {
                // 单张、对子、三张
                OutCardResult result = SearchSegment(handData, handCount, turnType, turnValue);
                // SearchSegment returns an unset result when nothing is larger, and this type
                // check filters that result out.
                if (result.type == turnType) {
                    rList.add(result);
                }
            } else if (turnType == CardType.CT_3_LINE_2) {
                OutCardResult result = Search3Line2(handData, handCount, turnValue);
                if (result.type == turnType) {
                    rList.add(result);
                }
            } else if (CardType.CT_1_LINE <= turnType && turnType <= CardType.CT_3_LINE) {
                // 顺子、连对、钢板
                list = SearchLink(handData, handCount, turnType - CardType.CT_1_LINE + 1, turnValue);
                // The unit size is the type's offset from CT_1_LINE plus one, so CT_1_LINE
                // searches single-card straights.
                if (list.size() > 0) {
                    rList.addAll(list);
                }
            }

            // A non-bomb turn is beaten by a four-card bomb of any value. A bomb turn needs a bomb
            // of the same size and higher value, or any longer bomb, as SearchBomb applies it.
            int bombCount = 4;
            int bombValue = 0;
            if (turnType >= CardType.CT_BOME_4) {
                // 上家出炸弹时需更大的炸弹
                bombCount = turnCount;
                bombValue = turnValue;
            }
            // 搜索炸弹
            list = SearchBomb(handData, handCount, bombCount, bombValue);
            if (list.size() > 0) {
                rList.addAll(list);
            }

            // 同花顺可压五张及以下的炸弹
            if (bombCount <= 5) {
                // turnValue 0 returns every straight flush, since any straight flush beats these
                // bombs.
                list = SearchTongHuaShun(handData, handCount, 0);
                if (list.size() > 0) {
                    rList.addAll(list);
                }
            }
        }
        return rList;
    }

    /**
     * Returns true when nextData beats firstData. The only special case is a pair link against a
     * triple link, where a play with two wild cards can be read as either type.
     */
    public boolean CompareCard(int[] firstData, int firstCount, int[] nextData, int nextCount) {
        checkArray(firstData, "firstData", firstCount);
        checkArray(nextData, "nextData", nextCount);

        int[] fMagicData = magicCardData(firstData, firstCount);
        int[] nMagicData = magicCardData(nextData, nextCount);
        CardType fCardType = GetCardType(fMagicData, firstCount);
        CardType nCardType = GetCardType(nMagicData, nextCount);
        final int fType = fCardType.getType();
        final int nType = nCardType.getType();

        if (fType != nType // 类型不同
                && (fType == CardType.CT_2_LINE || fType == CardType.CT_3_LINE) // 先手为连对或钢板
                && (nType == CardType.CT_2_LINE || nType == CardType.CT_3_LINE)
        ) {
            int firstMagicCount = 0;
            int nextMagicCount = 0;
            // Counts the wild cards in the first six slots, so both arrays must hold at least six
            // entries here.
            for (int i = 0; i < 6; i++) {
                if (firstData[i] == mainValue + 0x20) {
                    firstMagicCount++;
                }
                if (nextData[i] == mainValue + 0x20) {
                    nextMagicCount++;
                }
            }

            if ((firstMagicCount != 2) && (nextMagicCount != 2)) {
                // 双方均无两张鬼牌，无法比较
                return false;

            } else if (firstMagicCount == 2) {
                // 先手有两张鬼牌：按后手牌型重组先手牌，后手值更大则可压
                List<OutCardResult> list = SearchLink(firstData, firstCount, nType - CardType.CT_1_LINE + 1, 0);
                // SearchLink lists links from the highest down, so get(0) is the strongest reading
                // of the first play in the next play's type; next wins only if its value is still
                // higher.
                return !list.isEmpty() && (list.get(0).value < nCardType.getValue());

            } else {
                // 后手有两张鬼牌：按先手牌型重组后手牌，能组出更大的则可压
                List<OutCardResult> list = SearchLink(nextData, nextCount, fType - CardType.CT_1_LINE + 1, fCardType.getValue());
                // Any reading of the next play in the first play's type that is above the first
                // play's value is enough to win.
                return !list.isEmpty();
            }
        } else {
            return nCardType.greaterThan(fCardType);
        }
    }

    /**
     * 搜索炸弹
     * 
     * @param cardData
     * @param cardCount
     * @param bombCount
     *            the count of bomb
     * @param bombValue
     *            the logic value the bomb must exceed
     * @return <code>OutCardResult</code> list
     */
    private List<OutCardResult> SearchBomb(int[] cardData, int cardCount, int bombCount, int bombValue) {
        checkArray(cardData, "cardData", cardCount);
        if ((bombCount < 4 || bombCount > 10) || (bombValue < 0 || bombValue > 15)) {
            throw new IllegalArgumentException("bomb[" + bombCount + ", " + bombValue + "] is illegal.");
        }

        // Splits the wild cards off so that groups are counted on natural cards only; normalCard
        // keeps the original descending order.
        int[] normalCard = new int[cardCount];
        final int magicCard = mainValue + 0x20;
        int normalCount = 0;
        int magicCount = 0;
        for (int i = 0; i < cardCount; i++) {
            if (cardData[i] == magicCard) {
                magicCount++;
            } else {
                normalCard[normalCount++] = cardData[i];
            }
        }

        List<OutCardResult> resultList = new ArrayList<>();
        AnalyseResult ar = analyseCardData(normalCard, normalCount);
        // For each size i from bombCount to 10, groups of j + 1 natural cards are topped up with i
        // - j - 1 wild cards; j starts at i - 1 - magicCount, so no more than magicCount wild
        // cards are used.
        for (int i = bombCount; i <= 10; i++) {
            for (int j = i - 1 - magicCount; j < i; j++) { // j + 1 张普通牌，其余由鬼牌补足
                for (int k = ar.count[j] - 1; k >= 0; k--) { // 遍历该张数的每组普通牌
                    int value = GetCardLogicValue(ar.data[j][(j + 1) * k]);
                    // Only bombs of exactly bombCount cards must exceed bombValue; any larger bomb
                    // counts regardless. Example: four 7s and one wild against a four-card 9 bomb
                    // are skipped at size 4, but form a five-card bomb of value 7 at size 5.
                    if (i == bombCount && value <= bombValue) {
                        continue;
                    }
                    OutCardResult result = new OutCardResult();
                    result.value = value;
                    result.type = i < 6 ? CardType.CT_BOME_4 + i - 4 : CardType.CT_BOME_6 + i - 6;
                    result.count = i;
                    System.arraycopy(ar.data[j], (j + 1) * k, result.data, 0, j + 1);
                    // The wild cards fill the slots after the natural cards.
                    Arrays.fill(result.data, j + 1, i, magicCard);
                    resultList.add(result);
                }
            }
        }
        // Same descending-order test as in GetCardType, applied to the first four cards of the
        // hand.
        if (cardCount >= 4 && cardData[0] == 0x4f && cardData[3] == 0x4e) {
            // 王炸
            OutCardResult result = new OutCardResult();
            result.type = CardType.CT_MISSILE_CARD;
            result.value = GetCardLogicValue(cardData[0]);
            result.count = 4;
            System.arraycopy(cardData, 0, result.data, 0, 4);
            resultList.add(result);
        }
        return resultList;
    }

    /**
     * Finds the lowest group of turnType cards above turnValue. Groups of the exact size are tried
     * first, then larger groups are broken, for example a single taken from a pair; within each
     * size the scan starts from the last, lowest group.
     */
    private OutCardResult SearchSegment(int[] cardData, int cardCount, int turnType, int turnValue) {
        OutCardResult result = new OutCardResult();
        // cardData[0] is the highest card of a descending hand, so if it does not beat turnValue,
        // nothing can.
        if (GetCardLogicValue(cardData[0]) > turnValue) {
            AnalyseResult ar = analyseCardData(cardData, cardCount);
            for (int i = turnType - 1; i < 3; i++) {
                // data[i][0] is the highest group of this size, so the size is skipped if even
                // that group is too low.
                if ((ar.count[i] > 0) && (GetCardLogicValue(ar.data[i][0]) > turnValue)) {
                    for (int j = ar.count[i]; --j >= 0;) {
                        int card = ar.data[i][(i + 1) * j];
                        int value = GetCardLogicValue(card);
                        if (value > turnValue) {
                            result.type = turnType - 1 + 1;
                            result.value = value;
                            result.count = turnType;
                            // Copies only turnType cards from the start of the group.
                            System.arraycopy(ar.data[i], (i + 1) * j, result.data, 0, turnType);
                            return result;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds the lowest triple above turnValue plus a pair. It needs at least two groups of size 2
     * or 3, because a second triple can supply the pair.
     */
    private OutCardResult Search3Line2(int[] cardData, int cardCount, int turnValue) {
        OutCardResult result = new OutCardResult();
        AnalyseResult ar = analyseCardData(cardData, cardCount);
        if (ar.count[2] >= 1 && (ar.count[1] + ar.count[2] >= 2)) {
            if (GetCardLogicValue(ar.data[2][0]) > turnValue) {
                int i = ar.count[2];
                // i starts one past the lowest triple and moves toward higher triples until one
                // beats turnValue; the earlier check on data[2][0] keeps i at 0 or above.
                while (--i >= 0 && GetCardLogicValue(ar.data[2][i * 3]) <= turnValue)
                    ;
                result.type = CardType.CT_3_LINE_2;
                result.count = 5;
                if (ar.count[1] > 0) {
                    result.value = GetCardLogicValue(ar.data[2][i * 3]);
                    System.arraycopy(ar.data[2], i * 3, result.data, 0, 3);
                    // The lowest pair is the last one in data[1].
                    System.arraycopy(ar.data[1], ar.count[1] * 2 - 2, result.data, 3, 2);
                    SortCardList(result.data, 5, ST_ORDER);
                } else {
                    // When the chosen triple is the lowest, the five cards are read from the start
                    // of the next-lowest triple, which gives that triple plus two cards of the
                    // lowest, and that triple's value is used. Example: triples 9 and 5 with
                    // turnValue 3 give 9,9,9,5,5 with value 9.
                    if (i == ar.count[2] - 1) {
                        result.value = GetCardLogicValue(ar.data[2][ar.count[2] * 3 - 3 * 2]);
                        System.arraycopy(ar.data[2], ar.count[2] * 3 - 3 * 2, result.data, 0, 5);
                    } else {
                        result.value = GetCardLogicValue(ar.data[2][i * 3]);
                        System.arraycopy(ar.data[2], i * 3, result.data, 0, 3);
                        // Otherwise the pair is the last two cards of the lowest triple. Example:
                        // triples K, 9 and 5 with turnValue 6 pick the 9s and take 5,5 from offset
                        // 7.
                        System.arraycopy(ar.data[2], ar.count[2] * 3 - 2, result.data, 3, 2);
                    }
                }
            }
        }
        return result;
    }

    /**
     * @param cardData
     * @param cardCount
     * @return int[15][6] : [value][color] ... [value][5]
     */
    private int[][] distribCardData(int[] cardData, int cardCount) {
        checkArray(cardData, "cardData", cardCount);

        int[] dims = { 15, 6 };
        // Row is face - 1 (0–14), column is color >> 4 (0–4), and column 5 holds the row total;
        // for example, 0x27 adds to [6][2] and [6][5].
        int[][] distribute = new int[dims[0]][dims[1]];
        for (int i = 0; i < cardCount; i++) {
            int cardColor = GetCardColor(cardData[i]);
            int cardValue = GetCardValue(cardData[i]);
            distribute[cardValue - 1][(cardColor >> 4)]++;
            distribute[cardValue - 1][5]++;
        }
        return distribute;
    }

    /**
     * Lists every link of unit-card groups whose top value is above turnValue, from the highest
     * down, filling gaps with wild cards.
     */
    private List<OutCardResult> SearchLink(int[] cardData, int cardCount, int unit, int turnValue) {
        checkArray(cardData, "cardData", cardCount);

        if ((unit < 1 || unit > 3)) {
            throw new IllegalArgumentException("unit is illegal.");
        }
        if ((turnValue < 0 || turnValue > 14)) {
            throw new IllegalArgumentException("turnValue is illegal.");
        }

        int count;
        // Groups per link: five singles, three pairs or two triples.
        if (unit == 1) {
            count = 5;
        } else if (unit == 2) {
            count = 3;
        } else if (unit == 3) {
            count = 2;
        } else {
            throw new IllegalArgumentException("unit is illegal.");
        }

        List<OutCardResult> resultList = new ArrayList<>();
        if (cardCount < unit * count) {
            return resultList;
        }

        int[][] distribute = distribCardData(cardData, cardCount);
        // Wild cards sit in column 2 of the level rank's row. They are taken out of the totals so
        // that they are used only to fill gaps.
        final int magicCount = distribute[mainValue - 1][2];
        distribute[mainValue - 1][5] -= distribute[mainValue - 1][2];
        distribute[mainValue - 1][2] = 0; // 红心级牌作为鬼牌单独计数

        // i = 13 wraps through % 13 to row 0, so the ace tops the highest link with value 14; i =
        // count - 1 is the lowest start, for example A-2-3-4-5 for straights. Stopping at
        // turnValue makes each value i + 1 exceed it, so turnValue 7 lets straights start no lower
        // than 4–8.
        for (int i = 14 - 1; i >= Math.max(count - 1, turnValue); i--) { // i 为数值下标，从0开始
            int vacantCount = 0;
            int j;
            for (j = 0; j < count; j++) {
                int indexCount = distribute[(i - j) % 13][5]; // 普通牌
                if (indexCount < unit) {
                    // 逻辑断点，用鬼牌填充
                    vacantCount += unit - indexCount;
                }
            }
            if (vacantCount <= magicCount) {
                // 有足够多的鬼填补断点
                int[] resultCard = new int[unit * count];
                for (j = 0; j < count; j++) {
                    int valueId = (i - j) % 13;
                    int fillCount = 0;
                    // Natural cards are taken from color 3 down to color 0 until unit cards are
                    // collected.
                    for (int color = 3; color >= 0; color--) {
                        for (int m = 0; m < distribute[valueId][color]; m++) {
                            if (fillCount < unit) {
                                fillCount++;
                                // Rebuilds the card code from color and row: (color << 4) + row +
                                // 1.
                                resultCard[unit * j + fillCount - 1] = (color << 4) + valueId + 1;
                            } else {
                                break;
                            }
                        }
                    }

                    // The slots left short after the natural cards get the wild card code.
                    if (distribute[valueId][5] < unit) {
                        // 填充逻辑断点
                        Arrays.fill(resultCard, unit * j + distribute[valueId][5], unit * (j + 1), mainValue
                                + 0x20);
                    }
                }
                // 把搜索结果添加到列表中，从大到小
                OutCardResult result = new OutCardResult();
                result.type = CardType.CT_1_LINE + unit - 1;
                result.count = unit * count;
                // Value is the face of the top row, or 14 when the ace tops the link.
                result.value = i + 1;
                System.arraycopy(resultCard, 0, result.data, 0, unit * count);
                resultList.add(result);
            }
        }
        return resultList;
    }

    /**
     * Same scan as SearchLink, but per color and with five single cards: a slot is vacant when
     * that color lacks the face, and vacancies up to the wild count are filled with wild cards.
     * Results run from the highest value down, and each color is tried at each value.
     */
    private List<OutCardResult> SearchTongHuaShun(int[] cardData, int cardCount, int turnValue) {
        List<OutCardResult> resultList = new ArrayList<>();
        if (cardData.length < 5) {
            return resultList;
        }

        int[][] distribute = distribCardData(cardData, cardCount);
        final int magicCount = distribute[mainValue - 1][2];
        distribute[mainValue - 1][5] -= distribute[mainValue - 1][2];
        distribute[mainValue - 1][2] = 0; // 红心级牌作为鬼牌单独计数

        // i >= 4 makes A-2-3-4-5 the lowest straight flush, and i >= turnValue keeps each value i
        // + 1 above turnValue.
        for (int i = 14 - 1; i >= Math.max(4, turnValue); i--) {
            for (int color = 0; color < 4; color++) {
                // 统计该花色的缺口数
                int vacantCount = 0;
                for (int j = 0; j < 5; j++) {
                    if (distribute[(i - j) % 13][color] < 1) {
                        vacantCount++;
                    }
                }
                if (vacantCount <= magicCount) {
                    // 鬼牌足以补足缺口
                    int[] resultCard = new int[5];
                    for (int j = 0; j < 5; j++) {
                        int valueId = (i - j) % 13;
                        if (distribute[valueId][color] > 0) {
                            resultCard[j] = (color << 4) + valueId + 1;
                        } else {
                            resultCard[j] = mainValue + 0x20;
                        }
                    }
                    // 把搜索结果添加到列表中
                    OutCardResult result = new OutCardResult();
                    result.type = CardType.CT_TONG_HUA_SHUN;
                    result.count = 5;
                    result.value = i + 1;
                    System.arraycopy(resultCard, 0, result.data, 0, 5);
                    resultList.add(result);
                }
            }
        }
        return resultList;
    }

    /**
     * The sort result could retain on cardData.
     * 
     * @param cardData
     * @param cardCount
     * @param sortType
     * 
     * @see {@link #ST_ORDER} and so on
     */
    public void SortCardList(int[] cardData, int cardCount, int sortType) {
        checkArray(cardData, "cardData", cardCount);
        if (sortType < ST_ORDER || sortType > ST_CUSTOM) {
            throw new IllegalArgumentException("sortType is illegal.");
        }
        if (sortType == ST_CUSTOM) {
            return;
        }

        if (sortType == ST_COLOR) {
            // 花色排序
            for (int i = cardCount - 1, flag = 1; (i > 0) && (flag != 0); i--) {
                flag = 0;
                for (int j = 0; j < i; j++) {
                    if (cardData[j] < cardData[j + 1]) {
                        flag = 1;
                        int temp = cardData[j];
                        cardData[j] = cardData[j + 1];
                        cardData[j + 1] = temp;

                    }
                }
            }
        } else {
            // 数值排序
            int[] value = new int[cardCount];
            // Keys are face values for ST_VALUE and logic values for ST_ORDER and ST_COUNT, kept
            // in a parallel array that is swapped along with the cards.
            if (sortType == ST_VALUE) {
                for (int i = 0; i < cardCount; i++) {
                    value[i] = GetCardValue(cardData[i]);
                }
            } else {
                for (int i = 0; i < cardCount; i++) {
                    value[i] = GetCardLogicValue(cardData[i]);
                }
            }

            for (int i = cardCount - 1, flag = 1; (i > 0) && (flag != 0); i--) {
                flag = 0;
                for (int j = 0; j < i; j++) {
                    // Sorts descending by key; equal keys fall back to the raw code, so the higher
                    // color comes first.
                    if (value[j] < value[j + 1] || value[j] == value[j + 1] && cardData[j] < cardData[j + 1]) {
                        flag = 1;
                        int temp = cardData[j];
                        cardData[j] = cardData[j + 1];
                        cardData[j + 1] = temp;
                        temp = value[j];
                        value[j] = value[j + 1];
                        value[j + 1] = temp;
                    }
                }
            }

            // ST_COUNT then lays out the groups from the largest size to the smallest, keeping
            // each size in descending order; for example, 9,9,9,5,K,K becomes 9,9,9,K,K,5.
            if (sortType == ST_COUNT) {
                int pos = 0;
                AnalyseResult analysed = analyseCardData(cardData, cardCount);
                for (int i = analysed.count.length - 1; i >= 0; i--) {
                    int length = analysed.count[i] * (i + 1);
                    System.arraycopy(analysed.data[i], 0, cardData, pos, length);
                    pos += length;
                }
            }
        }
    }

    /**
     * 解析cardData中的牌，把相邻的同数值牌按张数分组
     * 
     * @param cardData
     * @param cardCount
     * @return {@link AnalyseResult}
     */
    private AnalyseResult analyseCardData(int[] cardData, int cardCount) {
        checkArray(cardData, "cardData", cardCount);

        AnalyseResult ar = new AnalyseResult();
        // Groups by face value run by run: only adjacent equal cards join a group, so the input
        // must be sorted. A group of n cards is appended to data[n-1] at offset count[n-1] * n;
        // for example, K,K,9,5,5 gives data[1] = K,K,5,5 with count[1] = 2, and data[0] = 9.
        for (int i = 0; i < cardCount;) {
            int sameCount = 1; // 相同牌的个数
            for (int j = i + 1; j < cardCount; j++) {
                if (GetCardValue(cardData[j]) != GetCardValue(cardData[i])) {
                    break;
                }
                sameCount++;
            }

            System.arraycopy(cardData, i, ar.data[sameCount - 1], ar.count[sameCount - 1] * sameCount, sameCount);
            ar.count[sameCount - 1]++;

            i += sameCount;
        }

        return ar;
    }

    /**
     * 判断至少5张的一组牌是否同花
     * 
     * @param cardData
     */
    private static boolean isTongHua(int[] cardData) {
        boolean result = false;
        if (cardData == null || cardData.length < 5) {
            return result;
        }
        int color = GetCardColor(cardData[0]);
        // Checks every slot of the array, not a count, so the array must hold exactly the cards to
        // test.
        for (int i = 0; i < cardData.length; i++) {
            if (GetCardColor(cardData[i]) != color) {
                return result;
            }
        }
        return true;
    }

    /**
     * 把鬼牌转换成判断牌型时需要的牌
     * 
     * @param cardData
     * @param cardCount
     */
    public int[] magicCardData(int[] cardData, int cardCount) {
        checkArray(cardData, "cardData", cardCount);

        // Works on a copy, so the caller's array is not changed by this method.
        int[] resultCard = new int[cardCount];
        System.arraycopy(cardData, 0, resultCard, 0, cardCount);

        if ((cardCount == 0) || (cardCount > 10)) {
            // 空牌或超过十张时不转换
            return resultCard;
        }

        int[] normalCard = new int[cardCount];
        int magicCount = 0;
        int normalCount = 0;
        for (int i = 0; i < cardCount; i++) {
            // Splits the wild cards off; normalCard keeps the natural cards in input order.
            if (cardData[i] == mainValue + 0x20) {
                magicCount++;
            } else {
                normalCard[normalCount++] = cardData[i];
            }
        }

        // normalCard[0] >= 78 (0x4E) tests the highest natural card of a descending hand.
        if ((magicCount == 0) || (normalCount == 0) || (normalCard[0] >= 78 && cardCount != 5)) {
            // 没有鬼牌，或者全为鬼牌，或者含有大小王且不是五张
            return resultCard;
        }

        // Finds the longest run of equal faces among the natural cards; for example, 9,9,5 gives
        // maxSameCount 2, and the last card is folded in when the loop ends.
        int maxSameCount = 1;
        int sameCount = 1;
        int firstValue = GetCardValue(normalCard[0]);
        for (int i = 1; i < normalCount; i++) {
            int cardValue = GetCardValue(normalCard[i]);
            if (cardValue == firstValue) {
                sameCount++;
            }

            if ((cardValue != firstValue || i == normalCount - 1) && sameCount > maxSameCount) {
                maxSameCount = sameCount;
            }
            if (cardValue != firstValue && i != normalCount - 1) {
                firstValue = cardValue;
                sameCount = 1;
            }
        }

        if (maxSameCount == normalCount) {
            // 普通牌数值相同，鬼牌补成同一张
            System.arraycopy(normalCard, 0, resultCard, 0, normalCount);
            // Every wild card copies the first natural card; for example, 7,7 plus one wild
            // becomes 7,7,7.
            Arrays.fill(resultCard, normalCount, cardCount, normalCard[0]);
            return resultCard;
        } else if (cardCount <= 6) {
            // 限制编组
            if (cardCount == 5 && maxSameCount > 1) {
                // 三带二
                resultCard = magic3Line2(resultCard, normalCard, normalCount, magicCount, maxSameCount);
            } else if (cardCount == 5 || cardCount == 6 && (maxSameCount == 2 || maxSameCount == 3)) {
                // 顺子、连对或钢板
                resultCard = magicLink(resultCard, normalCard, normalCount, magicCount, maxSameCount);
            }
        }
        return resultCard;
    }

    /**
     * 从cardData中删除removeData中的数据
     * 
     * @param removeData
     * @param removeCount
     * @param cardData
     * @param cardCount
     */
    public static void RemoveCard(int[] removeData, int removeCount, int[] cardData, int cardCount) {
        checkArray(removeData, "removeData", removeCount);
        checkArray(cardData, "cardData", cardCount);

        // Works on a copy, so a missing card throws before cardData is touched.
        int[] tempData = new int[cardCount];
        System.arraycopy(cardData, 0, tempData, 0, cardCount);

        boolean removed;
        for (int i = 0; i < removeCount; i++) {
            removed = false;
            for (int j = 0; j < cardCount; j++) {
                if (tempData[j] == removeData[i]) {
                    // 0 marks a removed slot. Each removeData entry clears only its first match,
                    // so duplicates must be listed as many times as they are to be removed.
                    tempData[j] = 0;
                    removed = true;
                    break;
                }
            }
            if (!removed) {
                throw new IllegalArgumentException(String.format("card [%#04X] is not found.", removeData[i]));
            }
        }

        // Clears the whole array, then moves the remaining cards to the front in their original
        // order; the slots after them stay 0.
        Arrays.fill(cardData, 0);
        int pos = 0;
        for (int card : tempData) {
            if (card != 0) {
                cardData[pos++] = card;
            }
        }
    }

    /**
     * 判断cardData是否为顺子
     * 
     * @param cardData
     * @param cardCount
     * @param cell
     *            一个单位的组的牌数
     * 
     * @return 顺子最大牌的数值，不是顺子时返回0
     */
    private static int getLinkValue(int[] cardData, int cardCount, int cell) {
        int[] cardValue = new int[cardCount];
        for (int i = 0; i < cardCount; i++) {
            cardValue[i] = GetCardValue(cardData[i]);
        }
        // Face values are sorted ascending, so an ace (1) comes first.
        Arrays.sort(cardValue);
        // block is the number of distinct faces the link must span. Examples: 3–7 gives 7 - 3 + 1
        // = 5, so 7; 10-J-Q-K-A sorts to 1,10,11,12,13 and 13 - 10 + 2 = 5, so 14; A,A,K,K,Q,Q
        // with cell 2 gives 13 - 12 + 2 = 3, so 14.
        int block = cardCount / cell;

        int first = cardValue[0];
        int last = cardValue[cardCount - 1];
        // Faces 14 and 15 occur only on 0x40-color cards, and any such card makes the result 0.
        if (last >= 14) {
            // 有王
            last = 0;
        } else if (first == 1 && last == 13 && last - cardValue[cell] + 2 == block) {
            // A作为最大牌（…QKA）
            last = 14;
        } else if (last - first + 1 != block) {
            // 数值不连续
            last = 0;
        }
        return last;
    }

    /**
     * 变更鬼牌给<code>cardData</code>，用于三条二牌型判断
     * 
     * @param cardData
     * @param normalCard
     * @param normalCount
     * @param magicCount
     * @param maxSameCount
     */
    private static int[] magic3Line2(int[] cardData, int[] normalCard, int normalCount, int magicCount, int maxSameCount) {
        // Rewrites a five-card play with two face values into triple-plus-pair form; it returns
        // cardData unchanged when a third face appears or when neither branch applies.
        int[] resultCard = new int[cardData.length];
        int headCount = 0;
        int tailCount = 0;
        int headValue = GetCardValue(normalCard[0]);
        int tailValue = GetCardValue(normalCard[normalCount - 1]);
        int cardValue;
        for (int i = 0; i < normalCount; i++) {
            cardValue = GetCardValue(normalCard[i]);
            if (cardValue == headValue) {
                headCount++;
            } else if (cardValue == tailValue) {
                tailCount++;
            } else {
                // 数值超过两种，无法组成三带二
                return cardData;
            }
        }

        if (normalCard[0] < 78) {
            System.arraycopy(normalCard, 0, resultCard, 0, headCount);
            for (int j = 0; j < magicCount; j++) {
                // Wild slots before index 3 complete the triple with the bare head face; later
                // slots become tail face + 0x30, so they group with the tail. Example: 9,9,4 plus
                // two wild cards gives 9,9,9,0x34,4.
                resultCard[headCount + j] = (headCount + j < 3) ? headValue : tailValue + 16 * 3;
            }
            System.arraycopy(normalCard, headCount, resultCard, headCount + magicCount, tailCount);
            return resultCard;
        } else if (headCount == 2 && normalCard[normalCount - 1] < 78) {
            System.arraycopy(normalCard, 0, resultCard, 0, normalCount);
            Arrays.fill(resultCard, normalCount, cardData.length, tailValue);
            return resultCard;
        } else {
            return cardData;
        }
    }

    /**
     * 变更鬼牌给<code>cardData</code>，用于松散连牌型判断
     * 
     * @param cardData
     * @param normalCard
     * @param normalCount
     * @param magicCount
     * @param maxSameCount
     */
    private static int[] magicLink(int[] cardData, int[] normalCard, int normalCount, int magicCount, int maxSameCount) {
        if (normalCard[0] >= 78) {
            // 不充许大小王
            return cardData;
        }

        int[] resultCard = new int[cardData.length];
        int[] dims = { 13, 5 }; // 建立转换空间
        // Row is face - 1 (0–12), columns 0–3 are colors, and column 4 holds the row total.
        int[][] distribute = new int[dims[0]][dims[1]];
        for (int i = 0; i < normalCount; i++) {
            int cardColor = GetCardColor(normalCard[i]);
            int cardValue = GetCardValue(normalCard[i]);
            distribute[cardValue - 1][(cardColor >> 4)]++;
            distribute[cardValue - 1][4]++;
        }

        int firstColor = GetCardColor(normalCard[0]);
        // Units in the link: five singles, three pairs or two triples.
        int block = cardData.length / maxSameCount; // 一组的单元数量
        // i = 13 wraps to row 0, so a link topped by the ace is tried first; the scan returns at
        // the first start that fits, so the highest reading wins.
        for (int i = 13; i >= block - 1; i--) { // i 为数值下标，从0开始
            // 先判断从当前位置i起，是否有这么多个连续单元
            int linkCount = 0;
            int vacantCount = 0;
            for (int j = 0; j < block; j++) {
                int indexCount = distribute[(i - j) % 13][4]; // 普通牌
                // A row that all the wild cards together cannot fill makes every start covering it
                // fail; i -= j plus the loop's i-- resumes the scan just below that row.
                if (indexCount + magicCount < maxSameCount) {
                    // 逻辑断点，跳过
                    i -= j;
                    break;
                }
                vacantCount += maxSameCount - indexCount;
                linkCount += indexCount;
                // vacantCount plus linkCount grows by maxSameCount per row, so the sum reaches the
                // card count only at the last row, and every wild card must be used.
                if (vacantCount == magicCount && (linkCount + vacantCount == cardData.length)) {
                    // 有足够多的鬼填补断点，填充数据
                    int resultId = 0;
                    for (int k = 0; k < block; k++) {
                        int valueId = (i - k) % 13;
                        if (distribute[valueId][4] > 0) {
                            for (int color = 0; color < 4; color++) {
                                if (distribute[valueId][color] > 0) {
                                    int toIndex = resultId + distribute[valueId][color];
                                    Arrays.fill(resultCard, resultId, toIndex, (color << 4) + valueId + 1);
                                    resultId = toIndex;
                                }
                            }
                        }

                        if (distribute[valueId][4] < maxSameCount) {
                            // 填充逻辑断点（包含鬼）
                            int card = firstColor + valueId + 1;
                            int toIndex = resultId + (maxSameCount - distribute[valueId][4]);
                            Arrays.fill(resultCard, resultId, toIndex, card);
                            resultId = toIndex;
                        }
                    }
                    return resultCard;
                }
            }
        }
        return cardData;
    }

    /**
     * Rejects a null array, a negative count, or a count beyond the array length with
     * IllegalArgumentException.
     */
    private static void checkArray(int[] a, String name, int count) {
        if (a == null) {
            throw new IllegalArgumentException(name + " should not be null.");
        }
        if (count < 0) {
            throw new IllegalArgumentException("count[" + count + "] should not be negative.");
        }
        if (a.length < count) {
            throw new IllegalArgumentException("count[" + count + "] out of " + name + " bounds[" + a.length + "].");
        }
    }

    /**
     * count[n-1] is how many groups of n equal faces were found; data[n-1] holds those groups back
     * to back, in 28 slots per size.
     */
    class AnalyseResult {
        int[] count;
        int[][] data;
        {
            count = new int[10];
            int[] dims = { 10, 28 };
            data = new int[dims[0]][dims[1]];
        }
    }

    /**
     * 出牌搜索结果
     */
    public class OutCardResult {
        /**
         * Number of valid entries in data; a result whose fields are all still zero means the
         * search found no play.
         */
        public int count;
        public int type;
        public int value;
        /**
         * Ten slots, enough for the longest play any search here builds.
         */
        public int[] data = new int[10];
    }

    /**
     * 排序方法：
     * <ul>
     * <li>先按照牌型排序，牌型相同的按照逻辑值排序
     * </ul>
     */
    final class OutCardResultComparator implements Comparator<OutCardResult> {
        @Override
        public int compare(OutCardResult first, OutCardResult second) {
            // Orders ascending by type and then by value, so sorting puts the lowest type and the
            // weakest play first; the values are small, so subtraction gives the correct sign.
            return first.type != second.type ? first.type - second.type : first.value - second.value;
        }
    }
}
