/*
 * Describes wallet server calls: diamond lists and exchanges, recharge options and records, score
 * withdrawal amounts, accounts and records, bank lookup and binding, and score and diamond income
 * or spending details. Each nested class implements IRequestApi by returning a fixed relative path
 * from getApi. Classes that need input keep it in private nullable String fields, which only their
 * fluent setters write. No state is shared between classes, and setters may be called in any order
 * before the object is handed to the request library.
 */
package com.elvevan.qqxq.http.request

import com.hjq.http.config.IRequestApi

/**
 * The outer class has no fields or methods of its own and only groups the request types under one
 * name.
 */
class WalletRequest {
    /**获钻石列表**/
    class DiamondsListApi : IRequestApi {
        override fun getApi(): String {
            // The path has no leading slash, like every path in this file, and is the whole
            // request definition because the class carries no parameters.
            return "user/score_to_diamonds_list"
        }
    }

    /**
     *兑换钻石
     */
    class DiamondsScoreApi : IRequestApi {
        /**
         * Holds the score amount to convert as text and stays null until setScoreNum is called.
         */
        private var score_num: String? = null
        /**
         * Returning this lets the call chain continue, and every setter in this file follows the
         * same pattern.
         */
        fun setScoreNum(score_num: String?): DiamondsScoreApi {
            this.score_num = score_num
            return this
        }

        override fun getApi(): String {
            return "user/score_to_diamonds"
        }
    }

    /**钻换兑换列表**/
    class DiamondsDetalisListApi : IRequestApi {
        /**
         * Page size and page number are kept as strings, so callers pass, for example, "20" and
         * "1" rather than numbers.
         */
        private var list_rows: String? = null
        private var page: String? = null
        fun setListRows(list_rows: String?): DiamondsDetalisListApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): DiamondsDetalisListApi {
            this.page = page
            return this
        }

        /**
         * Pages of exchange records come from this path, with list_rows and page from the setters
         * above.
         */
        override fun getApi(): String {
            return "user/score_to_diamonds_details"
        }
    }

    /**充值列表**/
    class RechargeNumListApi : IRequestApi {
        override fun getApi(): String {
            return "payment/recharge_num_list"
        }
    }

    /**充值列表**/
    class RechargeDetailsApi : IRequestApi {
        /**
         * Uses the same paging pair as the diamond details request, but reads from the payment
         * section of the server.
         */
        private var list_rows: String? = null
        private var page: String? = null
        fun setListRows(list_rows: String?): RechargeDetailsApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): RechargeDetailsApi {
            this.page = page
            return this
        }

        override fun getApi(): String {
            return "payment/recharge_details"
        }
    }

    /**
     * 获取提现金额列表
     */
    class ScoreCashNumListApi : IRequestApi {
        override fun getApi(): String {
            return "user/score_cash_num_list"
        }
    }

    /**
     * 获取提现账号
     */
    class GetWithdrawalAccountApi : IRequestApi {
        override fun getApi(): String {
            return "user/get_withdrawal_account"
        }
    }

    /**提现记录列表**/
    class WithdrawalRecordApi : IRequestApi {
        private var list_rows: String? = null
        private var page: String? = null
        fun setListRows(list_rows: String?): WithdrawalRecordApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): WithdrawalRecordApi {
            this.page = page
            return this
        }

        override fun getApi(): String {
            return "user/apply_withdrawal_record"
        }
    }

    /**获所有银行**/
    class BankListRecordApi : IRequestApi {
        /**
         * Besides paging, this request holds key_words, set through setkeyWords, to narrow the
         * bank list.
         */
        private var page: String? = null
        private var list_rows: String? = null
        private var key_words: String? = null
        fun setListRows(list_rows: String?): BankListRecordApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): BankListRecordApi {
            this.page = page
            return this
        }

        /**
         * The lowercase "k" in this setter's name differs from the other setters and must be
         * matched exactly by callers.
         */
        fun setkeyWords(key_words: String?): BankListRecordApi {
            this.key_words = key_words
            return this
        }

        override fun getApi(): String {
            return "common/banklist"
        }
    }

    /**绑定银行**/
    class WithdrawalAccountApi : IRequestApi {
        private var type: String? = null
        private var name: String? = null
        private var account: String? = null
        private var bank_name: String? = null
        /**
         * Takes no argument and always stores "bank", so type is either null or "bank" and holds
         * no other value.
         */
        fun setType(): WithdrawalAccountApi {
            type = "bank"
            return this
        }

        fun setName(name: String?): WithdrawalAccountApi {
            this.name = name
            return this
        }

        fun setAccount(account: String?): WithdrawalAccountApi {
            this.account = account
            return this
        }

        fun setBankName(bank_name: String?): WithdrawalAccountApi {
            this.bank_name = bank_name
            return this
        }

        override fun getApi(): String {
            return "user/withdrawal_account"
        }
    }

    /**
     * 提现申请
     */
    class ApplyScoreCashApi : IRequestApi {
        /**
         * Identifies the withdrawal account the score is paid out to, paired with score_num for
         * the amount.
         */
        private var withdrawal_accountID: String? = null
        private var score_num: String? = null
        /**
         * Setter names here keep the underscores of their fields, unlike the camel-case setters
         * elsewhere.
         */
        fun setScore_num(score_num: String?): ApplyScoreCashApi {
            this.score_num = score_num
            return this
        }

        fun setWithdrawal_accountID(withdrawal_accountID: String?): ApplyScoreCashApi {
            this.withdrawal_accountID = withdrawal_accountID
            return this
        }

        override fun getApi(): String {
            return "user/apply_score_cash"
        }
    }

    /**
     * 获取充值、人气值信息的
     */
    class DiamondsInfoApi : IRequestApi {
        private var list_rows: String? = null
        private var page: String? = null
        fun setListRows(list_rows: String?): DiamondsInfoApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): DiamondsInfoApi {
            this.page = page
            return this
        }

        override fun getApi(): String {
            // Details of both score income and spending come from this single path, paged like the
            // lists above.
            return "user/score_inout_details"
        }
    }

    /**支出记录**/
    class ScoreOutInfoApi : IRequestApi {
        private var list_rows: String? = null
        private var page: String? = null
        fun setListRows(list_rows: String?): ScoreOutInfoApi {
            this.list_rows = list_rows
            return this
        }

        fun setPage(page: String?): ScoreOutInfoApi {
            this.page = page
            return this
        }

        override fun getApi(): String {
            // Diamond income and spending are read under payment, while score details at the
            // previous class live under user.
            return "payment/diamonds_inout_details"
        }
    }
}
