/*
 * Each publisher constant is declared with a fixed code string that is passed to the constructor.
 */
package com.jaltabex.presskit.Models

enum class PKPublisher(code: String){
    elle(code = "MPNC3Dn6"),
    elleATable(code = "MPd55Tg3"),
    publicMag(code = "MPxE3jU2"),
    sudQuotidien(code = "MPFg8Bw4"),
    stades(code = "MPGU1zN9"),
    leSoleil(code = "MPIN4Fd7"),
    leTémoin(code = "MPNj8cD2"),
    sunuLamb(code = "MPNw8wh4"),
    walfQuotidien(code = "MPTG3sy0"),
    directInfo(code = "MPoH9oq5"),
    leQuotidien(code = "MPvx7aJ7"),
    lePop(code = "MPxq2hc7"),
}
