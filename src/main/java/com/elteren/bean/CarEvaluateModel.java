/*
 * Groups one car's five evaluation sections into a single Serializable object with a string CarId.
 * Each section stays null until assigned.
 */
package com.elteren.bean;

import java.io.Serializable;

public class CarEvaluateModel implements Serializable {

	
    public CarEvaluateMainInfoModel CarEvaluateMainInfoModelA;
    public CarEvaluateConfigModel CarEvaluateConfigModelA;
    public CarEvaluateInteriorDecorationModel CarEvaluateInteriorDecorationModelA;
    public CarEvaluateElectricalAndInstrumentsModel CarEvaluateElectricalAndInstrumentsModelA;
    public CarEvaluateStaticConditionModel CarEvaluateStaticConditionModelA;
    //车ID
    public String CarId;

}
