/*
 * Enumerates every error case the models can report and turns each one into a numeric status
 * through getcode. PKErrortmp starts every instance with the unknown case.
 */
package com.jaltabex.presskit.Models

enum class PKErrorEnumtmp(){
    notActivated,
    internalError,
    invalidOrigin,
    apiError,
    emailAlreadyExists,
    missingSpecialCharacter,
    tokenInvalid,
    tokenExpired,
    tokenRequired,
    preconditionFailed,
    preconditionPasswordFailed,
    preconditionEmailFailled,
    preconditionUserFailed,
    preconditionCodeFailed,
    passwordInvalid,
    codeInvalid,
    codeExpired,
    userNotFound,
    issueNotFound,
    issueInvalid,
    alreadyDiscovered,
    canBuy,
    alreadyShared,
    receiverNotFound,
    receiptMissing,
    alreadyOwned,
    preconditionOfferFailed,
    invalidPayment,
    appleError,
    fetchingFailed,
    processingFailed,
    downloadingError,
    unknown,
    emailTemplate;

    // HTTP-like status code associated with the error
    fun getcode(): Int {
            // The when has no else branch, so it must list every constant. Adding a constant
            // without a branch here stops the code from compiling. Several cases share a number:
            // 440, 406, 412 and 404 each cover more than one error.
            return when(this){
                notActivated,
                invalidOrigin,
                codeInvalid,->  401
                internalError,
                passwordInvalid,->  400
                apiError,->  500
                emailAlreadyExists,
                alreadyOwned,-> 409
                missingSpecialCharacter,-> 406
                tokenInvalid,-> 498
                // tokenExpired and codeExpired both give 440. A caller cannot tell the two apart
                // from the number alone.
                tokenExpired,-> 440
                tokenRequired,-> 499
                preconditionFailed,
                preconditionPasswordFailed,
                preconditionUserFailed,
                preconditionCodeFailed,
                preconditionOfferFailed,->  412
                codeExpired,->  440
                issueNotFound,
                userNotFound,
                receiverNotFound,->  404
                issueInvalid,
                invalidPayment,->  406
                alreadyDiscovered,
                alreadyShared,->  451
                // canBuy is the only case that maps to a 3xx number.
                canBuy,->  303
                receiptMissing,->  402
                fetchingFailed,->  415
                appleError,->  503
                processingFailed,->  507
                downloadingError,->  520
                // unknown gives 0, which is outside every HTTP status range. A caller can test for
                // 0 to spot an unmapped error.
                unknown,-> 0
                emailTemplate,
                preconditionEmailFailled,
                ->  403
            }
        }
}
