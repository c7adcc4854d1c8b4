/*
 * Keeps the choices made during a car evaluation in the shared evaluation model held on
 * BaseApplication. The constructor caches that model and five of its sub-models. addData and
 * addFragData append a choice to the string field picked by a tag and a Chinese group label, and
 * removeData and removeFragData take it out again. Multi-answer fields are comma-joined lists with
 * a leading comma, built with isEmpt on add and pruned by repalceData on remove. After each edit
 * the cached models are written back into BaseApplication, and the evaluation model is linked into
 * BIGMODEL.
 */
package com.elteren.utils;

import android.app.Activity;

import com.elteren.application.BaseApplication;
import com.elteren.bean.CarEvaluateConfigModel;
import com.elteren.bean.CarEvaluateElectricalAndInstrumentsModel;
import com.elteren.bean.CarEvaluateInteriorDecorationModel;
import com.elteren.bean.CarEvaluateMainInfoModel;
import com.elteren.bean.CarEvaluateModel;
import com.elteren.bean.CarEvaluateStaticConditionModel;
import com.google.gson.Gson;

/**
 * Every write goes into objects reached from BaseApplication.CAREVALUATEMOUDEL. Two instances
 * built on the same shared model therefore edit the same sub-model objects and see each other's
 * changes.
 */
public class EvaluateDataUtils {
	private Activity context;
	/**
	 * The evaluation model as read at construction; safeData stores this reference back as the
	 * shared model, so it wins over any model assigned to BaseApplication later.
	 */
	private CarEvaluateModel modelMain;
	/**
	 * This field and the four below are the objects the switch branches change in place. They are
	 * the same instances that hang off modelMain, so an edit is visible through the shared model
	 * even before the write-back runs.
	 */
	private CarEvaluateConfigModel modelConfig;
	private CarEvaluateElectricalAndInstrumentsModel modelElec;
	private CarEvaluateInteriorDecorationModel modelInter;
	private CarEvaluateStaticConditionModel modelStatic;
	private CarEvaluateMainInfoModel modelMainInfo;
	
	/**
	 * BaseApplication.CAREVALUATEMOUDEL must be non-null here, because initApp dereferences it for
	 * each sub-model.
	 */
	public EvaluateDataUtils(Activity context){
		this.context=context;
		initApp();
	}
	
	/**
	 * Public, so it can be called again to re-capture the references after BaseApplication's model
	 * has been replaced; without that, this instance keeps editing the objects captured earlier.
	 */
	public void initApp(){
		modelMain=BaseApplication.CAREVALUATEMOUDEL;
		Gson gson=new Gson();
		gson.toJson(modelMain);
		// A sub-model that is null here causes no error yet; it only throws when a branch that
		// touches it runs.
		modelConfig=BaseApplication.CAREVALUATEMOUDEL.CarEvaluateConfigModelA;
		modelElec=BaseApplication.CAREVALUATEMOUDEL.CarEvaluateElectricalAndInstrumentsModelA;
		modelInter=BaseApplication.CAREVALUATEMOUDEL.CarEvaluateInteriorDecorationModelA;
		modelStatic=BaseApplication.CAREVALUATEMOUDEL.CarEvaluateStaticConditionModelA;
		modelMainInfo=BaseApplication.CAREVALUATEMOUDEL.CarEvaluateMainInfoModelA;
	}
	
	/**
	 * The tag picks the sub-model: 2 electrical and instruments, 3 config, 4 static condition, 5
	 * main info, 6 interior decoration. groupData then picks the field and must be non-null, since
	 * equals is called on it. A tag and label pair that matches nothing changes no field.
	 */
	public void addData(int tag, String groupData, String data){
		switch (tag) {
		case 2:
			if(groupData.equals("开关按键")){
				// isEmpt turns a lone "," into "" and the next line always appends ",data". For
				// example "" becomes ",A", and a second call with "B" gives ",A,B". The field must
				// not be null, because isEmpt calls equals on it.
				modelElec.SwitchButton=isEmpt(modelElec.SwitchButton);
				// Nothing checks for duplicates: adding "A" twice gives ",A,A", and one removeData
				// call for "A" then drops both copies.
				modelElec.SwitchButton=modelElec.SwitchButton+","+data;
			}else if(groupData.equals("空调系统")){
				modelElec.AirConditioning=isEmpt(modelElec.AirConditioning);
				modelElec.AirConditioning=modelElec.AirConditioning+","+data;
			}else if(groupData.equals("线束")){
				modelElec.Line=isEmpt(modelElec.Line);
				modelElec.Line=modelElec.Line+","+data;
			}else if(groupData.equals("娱乐系统")){
				modelElec.Entertainment=isEmpt(modelElec.Entertainment);
				modelElec.Entertainment=modelElec.Entertainment+","+data;
			}else if(groupData.equals("全车灯光")){
				modelElec.Light=isEmpt(modelElec.Light);
				modelElec.Light=modelElec.Light+","+data;
			}
			break;
		case 3:
			if(groupData.equals("发动机")){
				// Engine, AirBag, GearBox and Skylight hold a single answer. A new pick overwrites
				// the old value and adds no comma.
				modelConfig.Engine=data;
			}else if(groupData.equals("安全气囊")){
				modelConfig.AirBag=data;
			}else if(groupData.equals("变速箱")){
				modelConfig.GearBox=data;
			}else if(groupData.equals("座椅")){
				// The same label, "座椅", is also matched under tag 6, where it writes
				// modelInter.Chair. Only the tag decides which of the two fields gets the entry.
				modelConfig.Seat=isEmpt(modelConfig.Seat);
				modelConfig.Seat=modelConfig.Seat+","+data;
			}else if(groupData.equals("天窗")){
				modelConfig.Skylight=data;
			}else if(groupData.equals("影音系统")){
				modelConfig.AudioVideo=isEmpt(modelConfig.AudioVideo);
				modelConfig.AudioVideo=modelConfig.AudioVideo+","+data;
			}else if(groupData.equals("泊车辅助")){
				modelConfig.Park=isEmpt(modelConfig.Park);
				modelConfig.Park=modelConfig.Park+","+data;
			}else if(groupData.equals("车灯")){
				modelConfig.Light=isEmpt(modelConfig.Light);
				modelConfig.Light=modelConfig.Light+","+data;
			}else if(groupData.equals("其它")){
				modelConfig.Other=isEmpt(modelConfig.Other);
				modelConfig.Other=modelConfig.Other+","+data;
			}
			break;
		case 4:
			if(groupData.equals("启动性能")){
				modelStatic.StartingPerformance=isEmpt(modelStatic.StartingPerformance);
				modelStatic.StartingPerformance=modelStatic.StartingPerformance+","+data;
			}else if(groupData.equals("怠速稳定性")){
				modelStatic.Stability=isEmpt(modelStatic.Stability);
				modelStatic.Stability=modelStatic.Stability+","+data;
			}else if(groupData.equals("发动机异响")){
				modelStatic.AbnormalSound=isEmpt(modelStatic.AbnormalSound);
				modelStatic.AbnormalSound=modelStatic.AbnormalSound+","+data;
			}else if(groupData.equals("尾气排放")){
				modelStatic.TailGas=isEmpt(modelStatic.TailGas);
				modelStatic.TailGas=modelStatic.TailGas+","+data;
			}else if(groupData.equals("助力转向性能")){
				modelStatic.PowerSteering=isEmpt(modelStatic.PowerSteering);
				modelStatic.PowerSteering=modelStatic.PowerSteering+","+data;
			}
			break;
		// Tag 5 covers only these two main-info fields; the body-panel fields of the same model
		// are edited through addFragData and removeFragData.
		case 5:
			if(groupData.equals("外观与行驶本不符")){
				modelMainInfo.AppearanceDrivingBook=isEmpt(modelMainInfo.AppearanceDrivingBook);
				modelMainInfo.AppearanceDrivingBook=modelMainInfo.AppearanceDrivingBook+","+data;
			}else if(groupData.equals("涉水检测")){
				modelMainInfo.Wading=isEmpt(modelMainInfo.Wading);
				modelMainInfo.Wading=modelMainInfo.Wading+","+data;
			}
			break;
		case 6:
			if(groupData.equals("仪表台")){
				modelInter.Meter=isEmpt(modelInter.Meter);
				modelInter.Meter=modelInter.Meter+","+data;
			}else if(groupData.equals("门板")){
				modelInter.DoorPlank=isEmpt(modelInter.DoorPlank);
				modelInter.DoorPlank=modelInter.DoorPlank+","+data;
			}else if(groupData.equals("方向盘")){
				modelInter.SteeringWheel=isEmpt(modelInter.SteeringWheel);
				modelInter.SteeringWheel=modelInter.SteeringWheel+","+data;
			}else if(groupData.equals("中控台")){
				modelInter.CenterControl=isEmpt(modelInter.CenterControl);
				modelInter.CenterControl=modelInter.CenterControl+","+data;
			}else if(groupData.equals("座椅")){
				modelInter.Chair=isEmpt(modelInter.Chair);
				modelInter.Chair=modelInter.Chair+","+data;
			}else if(groupData.equals("棚顶")){
				modelInter.Roof=isEmpt(modelInter.Roof);
				modelInter.Roof=modelInter.Roof+","+data;
			}		
			break;

		default:
			break;
		}
	// Runs after every branch, including default, so the write-back happens even when no field
	// changed.
	safeData();
	}
	
	
	
	/**
	 * Mirrors addData for the same tag and label. Multi-answer fields go through repalceData,
	 * which drops every entry equal to data, or equal to data plus ": value" (options with a dialog, e.g. "CD: 单碟").
	 */
	public void removeData(int tag, String groupData, String data){
		// The tag and label table must match addData exactly. A label spelled differently in one
		// of the two methods leaves an entry that can never be removed.
		switch (tag) {
		case 2:
			if(groupData.equals("开关按键")){
				modelElec.SwitchButton=repalceData(modelElec.SwitchButton, data);
			}else if(groupData.equals("空调系统")){
				modelElec.AirConditioning=repalceData(modelElec.AirConditioning, data);
			}else if(groupData.equals("线束")){
				modelElec.Line=repalceData(modelElec.Line, data);
			}else if(groupData.equals("娱乐系统")){
				modelElec.Entertainment=repalceData(modelElec.Entertainment, data);
			}else if(groupData.equals("全车灯光")){
				modelElec.Light=repalceData(modelElec.Light, data);
			}
			break;
		case 3:
			if(groupData.equals("发动机")){
				// Single-answer fields are cleared to "" whatever data is passed. A remove for a
				// value other than the stored one still wipes the field.
				modelConfig.Engine="";
			}else if(groupData.equals("安全气囊")){
				modelConfig.AirBag="";
			}else if(groupData.equals("变速箱")){
				modelConfig.GearBox="";
			}else if(groupData.equals("座椅")){
				// Worked example: ",A,B" minus "A" gives ",B", and minus "B" after that gives "".
				// A later addData call then yields ",C".
				modelConfig.Seat=repalceData(modelConfig.Seat, data);
			}else if(groupData.equals("天窗")){
				modelConfig.Skylight="";
			}else if(groupData.equals("影音系统")){
				modelConfig.AudioVideo=repalceData(modelConfig.AudioVideo, data);
			}else if(groupData.equals("泊车辅助")){
				modelConfig.Park=repalceData(modelConfig.Park, data);
			}else if(groupData.equals("车灯")){
				modelConfig.Light=repalceData(modelConfig.Light, data);
			}else if(groupData.equals("其它")){
				modelConfig.Other=repalceData(modelConfig.Other, data);
			}
			break;
		case 4:
			if(groupData.equals("启动性能")){
				modelStatic.StartingPerformance=repalceData(modelStatic.StartingPerformance, data);
			}else if(groupData.equals("怠速稳定性")){
				modelStatic.Stability=repalceData(modelStatic.Stability, data);
			}else if(groupData.equals("发动机异响")){
				modelStatic.AbnormalSound=repalceData(modelStatic.AbnormalSound, data);
			}else if(groupData.equals("尾气排放")){
				modelStatic.TailGas=repalceData(modelStatic.TailGas, data);
			}else if(groupData.equals("助力转向性能")){
				modelStatic.PowerSteering=repalceData(modelStatic.PowerSteering, data);
			}
			break;
		case 5:
			if(groupData.equals("外观与行驶本不符")){
				modelMainInfo.AppearanceDrivingBook=repalceData(modelMainInfo.AppearanceDrivingBook, data);
			}else if(groupData.equals("涉水检测")){
				modelMainInfo.Wading=repalceData(modelMainInfo.Wading, data);
			}
			break;
		case 6:
			if(groupData.equals("仪表台")){
				modelInter.Meter=repalceData(modelInter.Meter, data);
			}else if(groupData.equals("门板")){
				modelInter.DoorPlank.replace(data+"", "");
				modelInter.DoorPlank=repalceData(modelInter.DoorPlank, data);
			}else if(groupData.equals("方向盘")){
				modelInter.SteeringWheel=repalceData(modelInter.SteeringWheel, data);
			}else if(groupData.equals("中控台")){
				modelInter.CenterControl=repalceData(modelInter.CenterControl, data);
			}else if(groupData.equals("座椅")){
				modelInter.Chair=repalceData(modelInter.Chair, data);
			}else if(groupData.equals("棚顶")){
				modelInter.Roof=repalceData(modelInter.Roof, data);
			}		
			break;
			
		default:
			break;
		}
		// Same write-back as in addData, so the shared model and BIGMODEL point at the cached
		// objects after every remove.
		safeData();
	}
	
	/**
	 * Copies the cached references back into the static shared model. It then sets
	 * BIGMODEL.CarEvaluateModelA to that model, so the larger model holds the very same object.
	 * BIGMODEL must be non-null or the last line throws.
	 */
	private void safeData(){
		// modelMain is assigned first, so the five sub-model assignments below land on the object
		// captured at construction and not on any model assigned to BaseApplication since.
		BaseApplication.CAREVALUATEMOUDEL=modelMain;
		BaseApplication.CAREVALUATEMOUDEL.CarEvaluateConfigModelA=modelConfig;
		BaseApplication.CAREVALUATEMOUDEL.CarEvaluateElectricalAndInstrumentsModelA=modelElec;
		BaseApplication.CAREVALUATEMOUDEL.CarEvaluateInteriorDecorationModelA=modelInter;
		BaseApplication.CAREVALUATEMOUDEL.CarEvaluateStaticConditionModelA=modelStatic;
		BaseApplication.CAREVALUATEMOUDEL.CarEvaluateMainInfoModelA=modelMainInfo;
		BaseApplication.BIGMODEL.CarEvaluateModelA=BaseApplication.CAREVALUATEMOUDEL;
	}
	
	
	// Drops every comma-separated entry that equals data or starts with data+":"; the result keeps a leading comma.
	public String repalceData(String s,String data){
		// Worked example: ",A,AB,C" with data "A" splits to "", "A", "AB" and "C". The empty piece
		// is skipped, and only "A" equals "A", so the result is ",AB,C". Matching is by whole
		// entry (or entry plus ": value"), so other entries that merely contain data are kept. A null s
		// throws.
		String[] ss=s.split(",");
		// Builds a new string in which each kept entry is re-prefixed with a comma, preserving the
		// leading-comma format that the add methods produce.
		String sss="";
		for(String l:ss){
			// The test works on single pieces after the split, so a data value that itself
			// contains a comma never equals any piece and such an entry is kept.
			if(!l.equals(data)&&!l.startsWith(data+":")&&l.length()>0){
				sss=sss+","+l;
			}
		}
		if(sss.equals(",")){
			sss="";
		}
		// When every entry is dropped, e.g. ",A" minus "A", the loop appends nothing and "" is
		// returned. The add methods treat "" like a fresh field.
		return sss;
	}
	
	/**
	 * Maps a lone "," to "" so that the caller's append produces ",data" and not ",,data". Any
	 * other value, including "", is returned unchanged. A null s throws NullPointerException from
	 * equals.
	 */
	private String isEmpt(String s){
		if(s.equals(",")){
			return "";
		}
		return s;
	}
	
	
	
	
	/**
	 * Every field here is on modelMainInfo and is multi-answer, pruned with repalceData. Tags 1 to
	 * 6 select the W-prefixed fields and 11, 22, 33, 44, 55, 66 the K-prefixed ones. Unlike
	 * removeData, this method does not call safeData.
	 */
	public void removeFragData(int tag, String groupData, String data){
		switch (tag) {
		case 1:
			if(groupData.equals("左前门")){
				modelMainInfo.WLeftFrontDoor=repalceData(modelMainInfo.WLeftFrontDoor, data);
			}else if(groupData.equals("右前门")){
				modelMainInfo.WRightFrontDoor=repalceData(modelMainInfo.WRightFrontDoor, data);
			}else if(groupData.equals("左后门")){
				modelMainInfo.WLeftBackDoor=repalceData(modelMainInfo.WLeftBackDoor, data);
			}else if(groupData.equals("右后门")){
				modelMainInfo.WRightBackDoor=repalceData(modelMainInfo.WRightBackDoor, data);
			}
			break;
		case 2:
			if(groupData.equals("左前翼子板")){
				modelMainInfo.WLeftFrontFender=repalceData(modelMainInfo.WLeftFrontFender, data);
			}else if(groupData.equals("右前翼子板")){
				modelMainInfo.WRightFrontFender=repalceData(modelMainInfo.WRightFrontFender, data);
			}else if(groupData.equals("左后翼子板")){
				modelMainInfo.WLeftBackFender=repalceData(modelMainInfo.WLeftBackFender, data);
			}else if(groupData.equals("右后翼子板")){
				modelMainInfo.WRightBackFender=repalceData(modelMainInfo.WRightBackFender, data);
			}
			break;
		case 3:
			if(groupData.equals("前保险杠")){
				modelMainInfo.WFrontBumper=repalceData(modelMainInfo.WFrontBumper, data);
			}else if(groupData.equals("后保险杠")){
				modelMainInfo.WBackBumper=repalceData(modelMainInfo.WBackBumper, data);
			}
			break;
		case 4:
			if(groupData.equals("发动机盖")){
				modelMainInfo.WEngineCover=repalceData(modelMainInfo.WEngineCover, data);
			}else if(groupData.equals("后备箱盖")){
				modelMainInfo.WBackCompartmentCover=repalceData(modelMainInfo.WBackCompartmentCover, data);
			}
			break;
		case 5:
			if(groupData.equals("左右前大灯")){
				modelMainInfo.WLeftRightFrontHeadlight=repalceData(modelMainInfo.WLeftRightFrontHeadlight, data);
			}else if(groupData.equals("左右尾灯")){
				modelMainInfo.WLeftRightTailLamp=repalceData(modelMainInfo.WLeftRightTailLamp, data);
			}
			break;
		case 6:
			if(groupData.equals("车顶")){
				modelMainInfo.WRoof=repalceData(modelMainInfo.WRoof, data);
			}else if(groupData.equals("全车玻璃")){
				modelMainInfo.WFullCarGlass=repalceData(modelMainInfo.WFullCarGlass, data);
			}else if(groupData.equals("轮胎轮毂")){
				modelMainInfo.WTireHub=repalceData(modelMainInfo.WTireHub, data);
			}
			break;
		// The tags jump from 6 to 11 and then go up in steps of 11, so callers must pass these
		// exact values. A tag such as 7 or 12 falls to default and changes nothing.
		case 11:
			if(groupData.equals("左A柱")){
				modelMainInfo.KLeftA=repalceData(modelMainInfo.KLeftA, data);
			}else if(groupData.equals("右A柱")){
				modelMainInfo.KRightA=repalceData(modelMainInfo.KRightA, data);
			}else if(groupData.equals("左B柱")){
				modelMainInfo.KLeftB=repalceData(modelMainInfo.KLeftB, data);
			}else if(groupData.equals("右B柱")){
				modelMainInfo.KRightB=repalceData(modelMainInfo.KRightB, data);
			}else if(groupData.equals("左C柱")){
				modelMainInfo.KLeftC=repalceData(modelMainInfo.KLeftC, data);
			}else if(groupData.equals("右C柱")){
				modelMainInfo.KRightC=repalceData(modelMainInfo.KRightC, data);
			}else if(groupData.equals("左D柱")){
				modelMainInfo.KLeftD=repalceData(modelMainInfo.KLeftD, data);
			}else if(groupData.equals("右D柱")){
				modelMainInfo.KRightD=repalceData(modelMainInfo.KRightD, data);
			}
			break;
		case 22:
			if(groupData.equals("左前纵梁")){
				modelMainInfo.KLeftFrontRail=repalceData(modelMainInfo.KLeftFrontRail, data);
			}else if(groupData.equals("右前纵梁")){
				modelMainInfo.KRightFrontRail=repalceData(modelMainInfo.KRightFrontRail, data);
			}else if(groupData.equals("左后纵梁")){
				modelMainInfo.KLeftRearBeam=repalceData(modelMainInfo.KLeftRearBeam, data);
			}else if(groupData.equals("右后纵梁")){
				modelMainInfo.KRightRearBeam=repalceData(modelMainInfo.KRightRearBeam, data);
			}
			break;
		case 33:
			if(groupData.equals("左前翼子板内衬")){
				modelMainInfo.KLeftFrontFenderLining=repalceData(modelMainInfo.KLeftFrontFenderLining, data);
			}else if(groupData.equals("右前翼子板内衬")){
				modelMainInfo.KRightFrontFenderLining=repalceData(modelMainInfo.KRightFrontFenderLining, data);
			}
			break;
		case 44:
			if(groupData.equals("左底大边")){
				modelMainInfo.KLeftBottomEdge=repalceData(modelMainInfo.KLeftBottomEdge, data);
			}else if(groupData.equals("右底大边")){
				modelMainInfo.KRightBottomEdge=repalceData(modelMainInfo.KRightBottomEdge, data);
			}
			break;
		case 55:
			if(groupData.equals("左前减震器")){
				modelMainInfo.KLeftFrontShockAbsorber=repalceData(modelMainInfo.KLeftFrontShockAbsorber, data);
			}else if(groupData.equals("右前减震器")){
				modelMainInfo.KRightFrontShockAbsorber=repalceData(modelMainInfo.KRightFrontShockAbsorber, data);
			}
			break;
		case 66:
			if(groupData.equals("防火墙")){
				modelMainInfo.KFirewall=repalceData(modelMainInfo.KFirewall, data);
			}else if(groupData.equals("水箱框架")){
				modelMainInfo.KWaterTankFrame=repalceData(modelMainInfo.KWaterTankFrame, data);
			}else if(groupData.equals("备胎槽")){
				// The field name is used as the model declares it; the label "备胎槽" maps only here
				// and in the matching branch of addFragData.
				modelMainInfo.KReserveradmulde=repalceData(modelMainInfo.KReserveradmulde, data);
			}else if(groupData.equals("后尾板")){
				modelMainInfo.KBackCoaming=repalceData(modelMainInfo.KBackCoaming, data);
			}
			break;
		default:
			break;
		}

		// Only the main-info sub-model is written back. It goes into whatever object
		// BaseApplication.CAREVALUATEMOUDEL holds at this moment, not into modelMain, and BIGMODEL
		// is then relinked to that object.
		BaseApplication.CAREVALUATEMOUDEL.CarEvaluateMainInfoModelA=modelMainInfo;
		BaseApplication.BIGMODEL.CarEvaluateModelA=BaseApplication.CAREVALUATEMOUDEL;
	}
	
	/**
	 * Uses the same tag and label table as removeFragData, so the two must be changed together.
	 * Each branch applies the isEmpt-then-append pattern, e.g. "" plus "A" gives ",A". Every label
	 * needs a non-null field.
	 */
	public void addFragData(int tag, String groupData, String data){
		switch (tag) {
		case 1:
			if(groupData.equals("左前门")){
				modelMainInfo.WLeftFrontDoor=isEmpt(modelMainInfo.WLeftFrontDoor);
				modelMainInfo.WLeftFrontDoor=modelMainInfo.WLeftFrontDoor+","+data;
			}else if(groupData.equals("右前门")){
				modelMainInfo.WRightFrontDoor=isEmpt(modelMainInfo.WRightFrontDoor);
				modelMainInfo.WRightFrontDoor=modelMainInfo.WRightFrontDoor+","+data;
			}else if(groupData.equals("左后门")){
				modelMainInfo.WLeftBackDoor=isEmpt(modelMainInfo.WLeftBackDoor);
				modelMainInfo.WLeftBackDoor=modelMainInfo.WLeftBackDoor+","+data;
			}else if(groupData.equals("右后门")){
				modelMainInfo.WRightBackDoor=isEmpt(modelMainInfo.WRightBackDoor);
				modelMainInfo.WRightBackDoor=modelMainInfo.WRightBackDoor+","+data;
			}
			break;
		case 2:
			if(groupData.equals("左前翼子板")){
				modelMainInfo.WLeftFrontFender=isEmpt(modelMainInfo.WLeftFrontFender);
				modelMainInfo.WLeftFrontFender=modelMainInfo.WLeftFrontFender+","+data;
			}else if(groupData.equals("右前翼子板")){
				modelMainInfo.WRightFrontFender=isEmpt(modelMainInfo.WRightFrontFender);
				modelMainInfo.WRightFrontFender=modelMainInfo.WRightFrontFender+","+data;
			}else if(groupData.equals("左后翼子板")){
				modelMainInfo.WLeftBackFender=isEmpt(modelMainInfo.WLeftBackFender);
				modelMainInfo.WLeftBackFender=modelMainInfo.WLeftBackFender+","+data;
			}else if(groupData.equals("右后翼子板")){
				modelMainInfo.WRightBackFender=isEmpt(modelMainInfo.WRightBackFender);
				modelMainInfo.WRightBackFender=modelMainInfo.WRightBackFender+","+data;
			}
			break;
		case 3:
			if(groupData.equals("前保险杠")){
				modelMainInfo.WFrontBumper=isEmpt(modelMainInfo.WFrontBumper);
				modelMainInfo.WFrontBumper=modelMainInfo.WFrontBumper+","+data;
			}else if(groupData.equals("后保险杠")){
				modelMainInfo.WBackBumper=isEmpt(modelMainInfo.WBackBumper);
				modelMainInfo.WBackBumper=modelMainInfo.WBackBumper+","+data;
			}
			break;
		case 4:
			if(groupData.equals("发动机盖")){
				modelMainInfo.WEngineCover=isEmpt(modelMainInfo.WEngineCover);
				modelMainInfo.WEngineCover=modelMainInfo.WEngineCover+","+data;
			}else if(groupData.equals("后备箱盖")){
				modelMainInfo.WBackCompartmentCover=isEmpt(modelMainInfo.WBackCompartmentCover);
				modelMainInfo.WBackCompartmentCover=modelMainInfo.WBackCompartmentCover+","+data;
			}
			break;
		case 5:
			if(groupData.equals("左右前大灯")){
				modelMainInfo.WLeftRightFrontHeadlight=isEmpt(modelMainInfo.WLeftRightFrontHeadlight);
				modelMainInfo.WLeftRightFrontHeadlight=modelMainInfo.WLeftRightFrontHeadlight+","+data;
			}else if(groupData.equals("左右尾灯")){
				modelMainInfo.WLeftRightTailLamp=isEmpt(modelMainInfo.WLeftRightTailLamp);
				modelMainInfo.WLeftRightTailLamp=modelMainInfo.WLeftRightTailLamp+","+data;
			}
			break;
		case 6:
			if(groupData.equals("车顶")){
				modelMainInfo.WRoof=isEmpt(modelMainInfo.WRoof);
				modelMainInfo.WRoof=modelMainInfo.WRoof+","+data;
			}else if(groupData.equals("全车玻璃")){
				modelMainInfo.WFullCarGlass=isEmpt(modelMainInfo.WFullCarGlass);
				modelMainInfo.WFullCarGlass=modelMainInfo.WFullCarGlass+","+data;
			}else if(groupData.equals("轮胎轮毂")){
				modelMainInfo.WTireHub=isEmpt(modelMainInfo.WTireHub);
				modelMainInfo.WTireHub=modelMainInfo.WTireHub+","+data;
			}
			break;
		// The eight pillar fields share tag 11, so the label alone tells them apart. A label that
		// matches none of them adds nothing.
		case 11:
			if(groupData.equals("左A柱")){
				modelMainInfo.KLeftA=isEmpt(modelMainInfo.KLeftA);
				modelMainInfo.KLeftA=modelMainInfo.KLeftA+","+data;
			}else if(groupData.equals("右A柱")){
				modelMainInfo.KRightA=isEmpt(modelMainInfo.KRightA);
				modelMainInfo.KRightA=modelMainInfo.KRightA+","+data;
			}else if(groupData.equals("左B柱")){
				modelMainInfo.KLeftB=isEmpt(modelMainInfo.KLeftB);
				modelMainInfo.KLeftB=modelMainInfo.KLeftB+","+data;
			}else if(groupData.equals("右B柱")){
				modelMainInfo.KRightB=isEmpt(modelMainInfo.KRightB);
				modelMainInfo.KRightB=modelMainInfo.KRightB+","+data;
			}else if(groupData.equals("左C柱")){
				modelMainInfo.KLeftC=isEmpt(modelMainInfo.KLeftC);
				modelMainInfo.KLeftC=modelMainInfo.KLeftC+","+data;
			}else if(groupData.equals("右C柱")){
				modelMainInfo.KRightC=isEmpt(modelMainInfo.KRightC);
				modelMainInfo.KRightC=modelMainInfo.KRightC+","+data;
			}else if(groupData.equals("左D柱")){
				modelMainInfo.KLeftD=isEmpt(modelMainInfo.KLeftD);
				modelMainInfo.KLeftD=modelMainInfo.KLeftD+","+data;
			}else if(groupData.equals("右D柱")){
				modelMainInfo.KRightD=isEmpt(modelMainInfo.KRightD);
				modelMainInfo.KRightD=modelMainInfo.KRightD+","+data;
			}
			break;
		case 22:
			if(groupData.equals("左前纵梁")){
				modelMainInfo.KLeftFrontRail=isEmpt(modelMainInfo.KLeftFrontRail);
				modelMainInfo.KLeftFrontRail=modelMainInfo.KLeftFrontRail+","+data;
			}else if(groupData.equals("右前纵梁")){
				modelMainInfo.KRightFrontRail=isEmpt(modelMainInfo.KRightFrontRail);
				modelMainInfo.KRightFrontRail=modelMainInfo.KRightFrontRail+","+data;
			}else if(groupData.equals("左后纵梁")){
				modelMainInfo.KLeftRearBeam=isEmpt(modelMainInfo.KLeftRearBeam);
				modelMainInfo.KLeftRearBeam=modelMainInfo.KLeftRearBeam+","+data;
			}else if(groupData.equals("右后纵梁")){
				modelMainInfo.KRightRearBeam=isEmpt(modelMainInfo.KRightRearBeam);
				modelMainInfo.KRightRearBeam=modelMainInfo.KRightRearBeam+","+data;
			}
			break;
		case 33:
			if(groupData.equals("左前翼子板内衬")){
				modelMainInfo.KLeftFrontFenderLining=isEmpt(modelMainInfo.KLeftFrontFenderLining);
				modelMainInfo.KLeftFrontFenderLining=modelMainInfo.KLeftFrontFenderLining+","+data;
			}else if(groupData.equals("右前翼子板内衬")){
				modelMainInfo.KRightFrontFenderLining=isEmpt(modelMainInfo.KRightFrontFenderLining);
				modelMainInfo.KRightFrontFenderLining=modelMainInfo.KRightFrontFenderLining+","+data;
			}
			break;
		case 44:
			if(groupData.equals("左底大边")){
				modelMainInfo.KLeftBottomEdge=isEmpt(modelMainInfo.KLeftBottomEdge);
				modelMainInfo.KLeftBottomEdge=modelMainInfo.KLeftBottomEdge+","+data;
			}else if(groupData.equals("右底大边")){
				modelMainInfo.KRightBottomEdge=isEmpt(modelMainInfo.KRightBottomEdge);
				modelMainInfo.KRightBottomEdge=modelMainInfo.KRightBottomEdge+","+data;
			}
			break;
		case 55:
			if(groupData.equals("左前减震器")){
				modelMainInfo.KLeftFrontShockAbsorber=isEmpt(modelMainInfo.KLeftFrontShockAbsorber);
				modelMainInfo.KLeftFrontShockAbsorber=modelMainInfo.KLeftFrontShockAbsorber+","+data;
			}else if(groupData.equals("右前减震器")){
				modelMainInfo.KRightFrontShockAbsorber=isEmpt(modelMainInfo.KRightFrontShockAbsorber);
				modelMainInfo.KRightFrontShockAbsorber=modelMainInfo.KRightFrontShockAbsorber+","+data;
			}
			break;
		case 66:
			if(groupData.equals("防火墙")){
				modelMainInfo.KFirewall=isEmpt(modelMainInfo.KFirewall);
				modelMainInfo.KFirewall=modelMainInfo.KFirewall+","+data;
			}else if(groupData.equals("水箱框架")){
				modelMainInfo.KWaterTankFrame=isEmpt(modelMainInfo.KWaterTankFrame);
				modelMainInfo.KWaterTankFrame=modelMainInfo.KWaterTankFrame+","+data;
			}else if(groupData.equals("备胎槽")){
				modelMainInfo.KReserveradmulde=isEmpt(modelMainInfo.KReserveradmulde);
				modelMainInfo.KReserveradmulde=modelMainInfo.KReserveradmulde+","+data;
			}else if(groupData.equals("后尾板")){
				modelMainInfo.KBackCoaming=isEmpt(modelMainInfo.KBackCoaming);
				modelMainInfo.KBackCoaming=modelMainInfo.KBackCoaming+","+data;
			}
			break;
		default:
			break;
		}

		// Same partial write-back as removeFragData. The other sub-models stay as the shared model
		// already holds them.
		BaseApplication.CAREVALUATEMOUDEL.CarEvaluateMainInfoModelA=modelMainInfo;
		BaseApplication.BIGMODEL.CarEvaluateModelA=BaseApplication.CAREVALUATEMOUDEL;
	}
	
	
	
}
