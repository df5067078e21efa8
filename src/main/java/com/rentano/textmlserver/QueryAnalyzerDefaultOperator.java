package com.rentano.textmlserver;

/*
 * \ingroup group_queries \enum QueryAnalyzerDefaultOperator Default operator
 * options for Query Analyzer.
 */
public enum QueryAnalyzerDefaultOperator {
    /**
     * Declaration order sets the ordinal values, so new options belong before QA_LAST_OPERATOR to
     * keep the existing ordinals.
     */
    QA_DEFAULT_OPERATOR,
    /*!< Use index definition default operator. */
    QA_ADJ_OPERATOR,
    /*!< Set the default operator to ADJ. */
    QA_AND_OPERATOR,
    /*!< Set the default operator to AND. */
    QA_OR_OPERATOR,
    /*!< Set the default operator to OR. */
    QA_LAST_OPERATOR
    /*!< For internal use only. */
};
