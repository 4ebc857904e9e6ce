/*
 * Fixed set of object type codes, declared alphabetically; ordinal() and compareTo follow this
 * order, so inserting a constant shifts later ordinals.
 */
package almero.connector.bluetelligence.client.xml;

public enum ObjectType {
    AAOE, AAPL, ADSO, ALVL, AREA, BDPR, CKF, CLAS, CUBE, DACT, DANM, DDLS,
    DEST, DOMA, DTBL, DVIE, DYNAMIC, FBPA, FED, FML, FUNC, FUNCTION, HCPR,
    HDB, HYBR, INCL, INSI, INTL, IOBJ, ISET, ISTD, METH, MODL, MPRO, ODSO,
    OSOA, PROCEDURE, PROG, REP, RKF, RSDS, RTAB, SEL, SEQUENCE, STOR, SYNONYM,
    TABL, TRAN, TRCS, TRFN, VIEW;
}
