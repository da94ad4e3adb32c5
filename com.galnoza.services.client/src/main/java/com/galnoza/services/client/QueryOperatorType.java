/*
 * Names four value kinds and maps each statistic key to one of them through a single static
 * lookup.
 */
package com.galnoza.services.client;

public enum QueryOperatorType {

  STRING,
  DOUBLE,
  LONG,
  DATE;

  /**
   * Returns the kind for a key through a switch; a key with no case leaves retType null, so
   * callers must check for null, and passing a null key throws NullPointerException when the
   * switch runs.
   */
  public static QueryOperatorType getType(SymbolStatsKeys ss){
    QueryOperatorType retType=null;
    switch(ss){
      // Every key ending in _DATE, plus ENTRY_DATE and STATS_RUN_TIME, maps to DATE.
      case ENTRY_DATE: retType = DATE;break;
      case ENTRY_PRICE: retType = DOUBLE;break;
      case LAST_OPEN: retType = DOUBLE;break;
      case LAST_HIGH: retType = DOUBLE;break;
      case LAST_LOW: retType = DOUBLE;break;
      case LAST_CLOSE: retType = DOUBLE;break;
      case CURRENT_PL: retType = DOUBLE;break;
      case ER_RATIO: retType = DOUBLE;break;
      case STATS_RUN_TIME: retType = DATE;break;
      // CURRENT_POSITION is the only key mapped to STRING; for example, getType(CURRENT_POSITION)
      // yields STRING, while getType(CURRENT_DURATION) yields LONG.
      case CURRENT_POSITION: retType = STRING;break;
      case CURRENT_DURATION: retType = LONG;break;
      case TRADE_PROFILE_MEAN: retType = DOUBLE;break;
      case TRADE_PROFILE_STD_DEV: retType = DOUBLE;break;
      case MAX_DAYS_HELD: retType = LONG;break;
      case MIN_DAYS_HELD: retType = LONG;break;
      case MAX_DAYS_DATE: retType = DATE;break;
      case MEAN_DAYS_DATE: retType = DATE;break;
      case PROJECTED_MAX_DAYS: retType = LONG;break;
      case PROJECTED_MAX_DATE: retType = DATE;break;
      case TOTAL_TRADES: retType = LONG;break;
      case WINNING_TRADES: retType = LONG;break;
      case LOSING_TRADES: retType = LONG;break;
      case PERCENT_WINNERS: retType = DOUBLE;break;
      case PERCENT_LOSERS: retType = DOUBLE;break;
      case AVE_WIN_PERCENT: retType = DOUBLE;break;
      case AVE_LOSS_PERCENT: retType = DOUBLE;break;
      case NET_PROFIT_PERCENT: retType = DOUBLE;break;
      case AVE_WL_RATIO: retType = DOUBLE;break;
      case OPTIMIZED_NET_PROFIT_PERCENT: retType = DOUBLE;break;
      case AVE_DRAWDOWN: retType = DOUBLE;break;
      case DRAWDOWN_HIGH_DATE: retType = DATE;break;
      case DRAWDOWN_LOW_DATE: retType = DATE;break;
    }
    return retType;
  }
}
