// Stand-in for the BQMM store model com.ixdetec.sop.api.models.open.modelinfos.Emoticon: one emoticon of a package (used only as a type argument).
package com.ixdetec.sop.api.models.open.modelinfos;

public class Emoticon {
}
