package icom3.dig.modelbuilderImpl;

import icom3.dig.modelbuilder.ARModel;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

/**
*	ASCIIRoundtrip2Ascii - 	This is the class that traduces an AR model in its internal sintax
*	to ASCII-Roundtrip sintax (defined by the AR and DIG grammars).
*	<br>
*/
public class AR2asciiImpl{

	/*Declaration of the AR Model*/
  protected ARModelImpl model;

	/**
	*	Constructor.
	*/		
	public AR2asciiImpl( ARModel ar_model ){
  // The cast requires an ARModelImpl; any other ARModel throws ClassCastException.
  model = (ARModelImpl) ar_model;
 }
 
 
 /**
 *	Constructor with no model parameter. The model must be set by the setModel(ARModel) method.
 */		
  	public AR2asciiImpl(){
  	}


 /**
  * Sets the AR model that is being traduced by this class.
 */
 public void setModel(ARModel ar_model){
  model = (ARModelImpl) ar_model;
 }


 //--------------------------------------------------------------------------
 //                           MODEL DESCRIPTION
 //--------------------------------------------------------------------------


 public String describeFullAR(){
  // Sections are written in this fixed order, each followed by a newline. Empty sections still add
  // their newline. The full text is also printed to standard output.
  String txt = "";

  txt += describeModelId()+"\n";
  txt += describeDomains() + "\n";
  txt += describeEntities() + "\n";
  txt += describeRelations() + "\n";
  txt += describeAggregates() + "\n";
  txt += describeAttributes() + "\n";
  txt += describeLinks() + "\n";
  txt += describeAggLinks() + "\n";
  txt += describeDimensions() + "\n";
  txt += describeRelIsa() + "\n";
  txt += describeRelIsaDesc() + "\n";
  txt += describeEntIsa() + "\n";
  txt += describeEntIsaDesc() + "\n";

  System.out.println(txt);
  return txt;
 }




 // WRITE THE AR TO A TEXT FILE
	/*
	*	In == file_name -> Nombre del archivo en donde se copiará el modelo AR.
	*	Pre == ~
	*	Post == Se devuelve el String que tiene el mensaje de copiado.
	*/
  public String writeToFileFullAR( String file_name ){
  		// Never throws IOException. The caller gets either the success message or the exception's
  		// message.
  		String s = "";
  		try{
    			try (FileWriter fw = new FileWriter( file_name )) {
    				fw.write( describeFullAR() );
    			}
    			s = "AR was writed to file "+file_name;
  		} catch (IOException e){
    			s = e.getMessage();
  		}
  		return s;
 	}


 //-------------------------------------------------
 //         Describe information about ids
 //-------------------------------------------------
 
 	public String describeModelId(){
  		String doc = "";
  		// Names are written between double quotes exactly as stored, with no escaping.
  		doc += "(ARModel \"" + model.getName() + "\")\n";
  		return doc;
 	}


 //-------------------------------------------------
 //            Describe basic elements
 //-------------------------------------------------

 public String describeEntities(){
  String txt = "";
  for( Iterator iter_entity = (model.getEntities()).iterator(); iter_entity.hasNext(); ){
   AREntity entity = (AREntity) iter_entity.next();
   txt += "(AREntity \""+entity.getName()+"\")\n";
  }
  return txt;
 }


  	public String describeRelations(){
    String doc = "";

    for( Iterator iter_relation = (model.getRelations()).iterator(); iter_relation.hasNext(); ){
     ARRelation relation = (ARRelation) iter_relation.next();
     doc += "(ARRelation \"" + relation.getName() + "\")\n";
    }

   return doc;
  }

    
  	public String describeAggregates(){
  		// Always empty, so the aggregates section contributes only its separating newline.
  		return "";
 	}


  	public String describeDomains(){
   String txt = "";
   for( Iterator iter_domain = (model.getDomains()).iterator(); iter_domain.hasNext(); ){
    ARDomain domain = (ARDomain) iter_domain.next();
    txt += "(ARDomain \""+domain.getName()+"\")\n";
   }
   return txt;
  }
  

 public String describeAttributes(){
  String doc = "";

  for( Iterator iter_attr = (model.getAttributes()).iterator(); iter_attr.hasNext(); ){
   ARAttribute attribute = (ARAttribute) iter_attr.next();
   doc += "(ARAttribute \"" + attribute.getName()+
     "\" object \"" + attribute.getOwnerObject().getName() +
     "\" domain \"" + attribute.getValueDomain().getName() +
     "\")\n";
  }

  return doc;
 }


  	public String describeLinks(){
  		String doc = "";
  		
    for( Iterator iter_link = (model.getLinks()).iterator(); iter_link.hasNext(); ){
    		ARLink link = (ARLink) iter_link.next();
    		// Cardinalities are written as the raw strings held by the link, not parsed.
    		doc += "(ARLink" +
			        " relation \"" + link.getRelation().getName() + "\""+
    			    " entity \"" + link.getEntity().getName() + "\""+
    			    " rolename \"" + link.getRoleName() + "\""+
    			    " min_card \"" + link.getMinCard() + "\""+
    			    " max_card \"" + link.getMaxCard() + "\""+
    			    ")\n";
    }
 
  		return doc;
 	}

   
 	 public String describeAggLinks(){
  		return "";
 	}
  

	 public String describeDimensions(){
  		// Always empty; the dimensions section contributes only its separating newline.
  		return "";
 	}


 // describe the ISA nodes of the family
 public String describeRelIsa(){
  String doc = "";

  for( Iterator iter_relisa = (model.getRelIsas()).iterator(); iter_relisa.hasNext(); ){
   ARRelIsa relIsa = (ARRelIsa) iter_relisa.next();
   // The node line holds getInter() and getUnion(); its descendents are written separately by
   // describeRelIsaDesc.
   doc += "(ARRelIsa"+
          " primitive \""+relIsa.getPrimitive().getName()+"\""+
          " inter \"" + relIsa.getInter() + "\""+
          " union \"" + relIsa.getUnion() + "\""+
          ")\n";
  }
  return doc;
 }


 // describe the DESCENDENTS of all the ISA nodes of the family
 public String describeRelIsaDesc(){
  String doc = "";

  for( Iterator iter_relisa = (model.getRelIsas()).iterator(); iter_relisa.hasNext(); ){
   ARRelIsa relIsa = (ARRelIsa) iter_relisa.next();
   for( Iterator iter_relisadesc = relIsa.getDescs().iterator(); iter_relisadesc.hasNext(); ){
    ARRelIsaDesc relIsaDesc = (ARRelIsaDesc) iter_relisadesc.next();
    // Each descendent line repeats its node's primitive name, which is the only key tying it back
    // to its ARRelIsa line.
    doc += "(ARRelIsaDesc"+
           " primitive \""+relIsaDesc.getIsaNode().getPrimitive().getName()+"\""+
           " descendent \"" + relIsaDesc.getDesc().getName() + "\""+
           ")\n";
   }
  }
  return doc;
 }


 // describe the ISA nodes of the family
 public String describeEntIsa(){
  String doc = "";

  for( Iterator iter_entisa = (model.getEntIsas()).iterator(); iter_entisa.hasNext(); ){
   AREntIsa entIsa = (AREntIsa) iter_entisa.next();
   doc += "(AREntIsa"+
          " primitive \""+entIsa.getPrimitive().getName()+"\""+
          " inter \"" + entIsa.getInter() + "\""+
          " union \"" + entIsa.getUnion() + "\""+
          ")\n";
  }
  return doc;
 }


 // describe the DESCENDENTS of all the ISA nodes of the family
 public String describeEntIsaDesc(){
  String doc = "";

  for( Iterator iter_entisa = (model.getEntIsas()).iterator(); iter_entisa.hasNext(); ){
   AREntIsa entIsa = (AREntIsa) iter_entisa.next();
   for( Iterator iter_entisadesc = entIsa.getDescs().iterator(); iter_entisadesc.hasNext(); ){
    AREntIsaDesc entIsaDesc = (AREntIsaDesc) iter_entisadesc.next();
    // Same layout as the relation descendents: the primitive name links each line to its AREntIsa
    // line.
    doc += "(AREntIsaDesc"+
           " primitive \""+entIsaDesc.getIsaNode().getPrimitive().getName()+"\""+
           " descendent \"" + entIsaDesc.getDesc().getName() + "\""+
           ")\n";
   }
  }
  return doc;
 }
}
