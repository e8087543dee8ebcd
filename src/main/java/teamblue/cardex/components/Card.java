/*
 * Holds one stored card as a set of public mutable fields whose defaults of -1 or null mean "not
 * set". Cards sort by name without regard to case, and two cards are equal only when they share an
 * id other than -1. toString returns the name, which list adapters display. Two static helpers
 * turn a company name into a drawable id and an icon code into the image shown in an ImageView.
 * setIcon defers to getIconId only for code 0 on a card whose editable flag is not 1, and the main
 * list calls setIcon for each row whose icon column is not null.
 */
package teamblue.cardex.components;

import android.widget.ImageView;

import java.util.Date;

import teamblue.cardex.R;

/** Card object that represents a physical card */ 
public class Card implements Comparable<Card>{
    /**
     * -1 means the card has no stored row; equals relies on this value.
     */
    public long id = -1; 	   // the record id in the underlying table
    /**
     * An icon code read by setIcon: 0 asks for a company logo, 1 to 9 pick a colored logo, and
     * anything else, including this default of -1, falls back to the light blue logo.
     */
    public int icon = -1;      // the icon/logo of the card company
    public Date expire = null; // expiration date
    public String pin = null;
    public String phone = null;
    public String name = null; // user defined card name
    public String barcode = null; //barcode payload in string
    public String format = null;  //barcode format
    public String note = null;
    public String url = null;
    /**
     * 1 marks a user-editable card and 0 a non-editable one. setIcon shows a company logo for code
     * 0 only when this is not 1.
     */
    public int editable = 1;
    /**
     * -1 is the default when no balance has been given.
     */
    public double balance = -1;

    /**
     * Stores each argument as given, with no checks. Null references are accepted for every object
     * field.
     */
    public Card(long id, int icon, Date expire, String pin,
    		String phone, String name, String barcode, String format, 
    		String note, String url, int editable, double balance) {
        this.id = id;
        this.icon = icon;
        this.expire = expire;
        this.pin = pin;
        this.phone = phone;
        this.name = name;
        this.barcode = barcode;
        this.format = format;
        this.note = note;
        this.balance = balance;
        this.url = url;
        this.editable = editable;
    }

    // to make the search easier
    public Card(String n) {
        // Only the name is set; id stays -1 and every other field keeps its default.
        this.name = n;
    }
    
    @Override
    // used by adapters to display  
    public String toString() {
        // Returns null when no name has been set.
        return this.name;
    }

    @Override
    // Support for sorting an ArrayList of Card objects.
    public int compareTo(Card other)
    {
    	// Both names must be non-null, or compareToIgnoreCase throws NullPointerException. For
    	// example, "apple" sorts before "Banana" because case is ignored.
    	return this.name.compareToIgnoreCase(other.name);	
    }
 
    /**
     * True only when o is a Card with the same id and that id is not -1. Two cards with id 7 are
     * equal whatever their names, and a card with id -1 is not equal even to itself.
     */
    @Override
    // Support for Array.List.contains() method
    // Note that IDs are unique to Card objects.
    public boolean equals(Object o)
    {
    	// o should be non-null and have the same ID as current card
        if (!(o instanceof Card) || ((Card) o).id != this.id)
            return false;
        // cards with the default id -1 are never equal
        if (this.id == -1)
            return false;
        return true;
    }
    
	/** Gets the drawable resource id of the icon for a company name. */
	public static int getIconId(String my_card) {
		// Tests my_card against each listed company name in turn with equalsIgnoreCase, and the
		// first match picks the drawable. A null my_card throws NullPointerException at the first
		// test.
		int return_value;	
		
	    // Only letter case is ignored, so a name that differs in spacing or punctuation, such as a
	    // trailing space, falls through to the generic logo.
	    if (my_card.equalsIgnoreCase("Abercrombie & Fitch")) {
	    	return_value = R.drawable.abercrombie;
	    }
	    else if (my_card.equalsIgnoreCase("Ace Hardware")) {
	    	return_value = R.drawable.ace;
	    }
	    else if (my_card.equalsIgnoreCase("Amazon")) {
	    	return_value = R.drawable.amazon;
	    }
	    else if (my_card.equalsIgnoreCase("AMC Theatres")) {
	    	return_value = R.drawable.amc;	
	    }  
	    else if (my_card.equalsIgnoreCase("Amcal")) {
	    	return_value = R.drawable.amcal;
	    }
	    else if (my_card.equalsIgnoreCase("American Eagle Outfitters")) {
	    	return_value = R.drawable.americaneagle;	
	    }
	    else if (my_card.equalsIgnoreCase("Applebees")) {
	    	return_value = R.drawable.applebees;	
	    }
	    else if (my_card.equalsIgnoreCase("Arcadia Group Limited")) {
	    	return_value = R.drawable.arcadia;	
	    }
	    else if (my_card.equalsIgnoreCase("Argos")) {
	    	return_value = R.drawable.argos;
	    }
	    else if (my_card.equalsIgnoreCase("Babies R Us")) {	    	
	    	return_value = R.drawable.babiesrus;
	    }
	    else if (my_card.equalsIgnoreCase("Banana Republic")) {
	    	return_value = R.drawable.banana;
	    }	
	    else if (my_card.equalsIgnoreCase("Barnes and Noble")) {
	    	return_value = R.drawable.bnob;	
	    }
	    else if (my_card.equalsIgnoreCase("Bass Pro Shop")) {
	    	return_value = R.drawable.basspro;	
	    }
	    else if (my_card.equalsIgnoreCase("Bath & Body Works")) {
	    	return_value = R.drawable.bathbody;	
	    }
	    else if (my_card.equalsIgnoreCase("Bed Bath & Beyond")) {
	    	return_value = R.drawable.bedbath;	
	    }
	    else if (my_card.equalsIgnoreCase("Best Buy")) {
	    	return_value = R.drawable.bestbuy;	
	    }
	    else if (my_card.equalsIgnoreCase("Beverages and More")) {
	    	return_value = R.drawable.bevmo;		
	    }
	    else if (my_card.equalsIgnoreCase("Blockbuster")) {
	    	return_value = R.drawable.blockbuster;	
	    }
	    else if (my_card.equalsIgnoreCase("Bloomingdales")) {
	    	return_value = R.drawable.bloomingdales;	
	    }
	    else if (my_card.equalsIgnoreCase("Body Shop")) {    	
	    	return_value = R.drawable.bodyshop;
	    }
	    else if (my_card.equalsIgnoreCase("Books-A-Million")) {
	    	return_value = R.drawable.booksamillion;
	    }
	    else if (my_card.equalsIgnoreCase("Boots")) {
	    	return_value = R.drawable.boots;
		}
		else if (my_card.equalsIgnoreCase("Borders")) {
			return_value =  R.drawable.borders;
		}
		else if (my_card.equalsIgnoreCase("B&Q")) {
			// Names with symbols such as an ampersand, apostrophe or period must match those
			// characters exactly.
			return_value =  R.drawable.bandq;
		}
		else if (my_card.equalsIgnoreCase("British Home Stores")) {
			return_value =  R.drawable.britishhomestores;
		}
		else if (my_card.equalsIgnoreCase("Brookstone")) {
			return_value =  R.drawable.brookstone;
		}	
		else if (my_card.equalsIgnoreCase("Burger King")) {
			return_value =  R.drawable.burgerking;
		}
		else if (my_card.equalsIgnoreCase("Caribou Coffee")) {
			return_value =  R.drawable.caribou;
		}	
		else if (my_card.equalsIgnoreCase("Cheesecake Factory")) {
			return_value =  R.drawable.cheesecake;
		}	
		else if (my_card.equalsIgnoreCase("Chilis")) {
			return_value =  R.drawable.chilis;
		}	    
		else if (my_card.equalsIgnoreCase("Chipotle Mexican Grill")) {
			return_value =  R.drawable.chipotle;
		}	    
		else if (my_card.equalsIgnoreCase("Cineworld Cinemas")) {
			return_value =  R.drawable.cineworld;
		}	    
		else if (my_card.equalsIgnoreCase("Claire's")) {
			return_value =  R.drawable.claires;
		}	    
		else if (my_card.equalsIgnoreCase("Coach")) {
			return_value =  R.drawable.coach;
		}	    
		else if (my_card.equalsIgnoreCase("Comet")) {
			return_value =  R.drawable.comet;
		}	    
		else if (my_card.equalsIgnoreCase("Continental Airlines")) {
			return_value =  R.drawable.continental;
		}
		else if (my_card.equalsIgnoreCase("Costco")) {
			return_value =  R.drawable.costco;
		}	
		else if (my_card.equalsIgnoreCase("Crate & Barrel")) {
			return_value =  R.drawable.cratebarrel;
		}	    
		else if (my_card.equalsIgnoreCase("CVS")) {
			return_value =  R.drawable.cvs;
		}	    
		else if (my_card.equalsIgnoreCase("Dave and Busters")) {
			return_value =  R.drawable.davebusters;
		}	    
		else if (my_card.equalsIgnoreCase("Debenhams")) {
			return_value =  R.drawable.debenhams;
		}	    
		else if (my_card.equalsIgnoreCase("Delta Airlines")) {
			return_value =  R.drawable.delta;
		}
		else if (my_card.equalsIgnoreCase("Dunkin Donuts")) {
			return_value =  R.drawable.dunkin;
		}	  
		else if (my_card.equalsIgnoreCase("Eddie Bauer")) {
			return_value =  R.drawable.eddiebauer;
		}
		else if (my_card.equalsIgnoreCase("Empire Cinemas")) {
			return_value =  R.drawable.empire;
		}
		else if (my_card.equalsIgnoreCase("Espresso Royale")) {
			return_value =  R.drawable.espresso;
		}	    
		else if (my_card.equalsIgnoreCase("Express")) {
			return_value =  R.drawable.express;
		}	    
		else if (my_card.equalsIgnoreCase("FlyBuys")) {
			return_value =  R.drawable.flybuys;
		}	    
		else if (my_card.equalsIgnoreCase("Foot Locker")) {
			return_value =  R.drawable.footlocker;
		}	    
		else if (my_card.equalsIgnoreCase("Game")) {
			return_value =  R.drawable.game;
		}	    
		else if (my_card.equalsIgnoreCase("GameStop")) {
			return_value =  R.drawable.gamestop;
		}	    
		else if (my_card.equalsIgnoreCase("Gap")) {
			return_value =  R.drawable.gap;
		}	    
		else if (my_card.equalsIgnoreCase("Giant Eagle")) {
			return_value =  R.drawable.gianteagle;
		}
		else if (my_card.equalsIgnoreCase("Giant Food Stores")) {
			return_value =  R.drawable.giant;
		}
		else if (my_card.equalsIgnoreCase("Gymboree")) {
			return_value =  R.drawable.gymboree;
		}	    
		else if (my_card.equalsIgnoreCase("Habitat")) {
			return_value =  R.drawable.habitat;
		}	    
		else if (my_card.equalsIgnoreCase("Hallmark")) {
			return_value =  R.drawable.hallmark;
		}	    
		else if (my_card.equalsIgnoreCase("HMV")) {
			return_value =  R.drawable.hmv;
		}	    
		else if (my_card.equalsIgnoreCase("Hollister Co")) {
			return_value =  R.drawable.hollister;
		}	    
		else if (my_card.equalsIgnoreCase("Hollywood Video")) {
			return_value =  R.drawable.hollywood;
		}	    
		else if (my_card.equalsIgnoreCase("Home Depot")) {
			return_value =  R.drawable.homedepot;
		}	    
		else if (my_card.equalsIgnoreCase("Homebase")) {
			return_value =  R.drawable.homebase;
		}
		else if (my_card.equalsIgnoreCase("House of Fraser")) {
			return_value =  R.drawable.houseoffraser;
		}
		else if (my_card.equalsIgnoreCase("Hot Topic")) {
			return_value =  R.drawable.hottopic;
		}	    
		else if (my_card.equalsIgnoreCase("Ingles Markets")) {
			return_value =  R.drawable.ingles;
		}	    
		else if (my_card.equalsIgnoreCase("iTunes")) {
			return_value =  R.drawable.itunes;
		}	    
		else if (my_card.equalsIgnoreCase("J Crew")) {
			return_value =  R.drawable.jcrew;
		}	    
		else if (my_card.equalsIgnoreCase("JC Penney")) {
			return_value =  R.drawable.jcpenney;
		}	    
		else if (my_card.equalsIgnoreCase("Jimmy Johns")) {
			return_value =  R.drawable.jimmyjohns;
		}
		else if (my_card.equalsIgnoreCase("Kmart")) {
			return_value =  R.drawable.kmart;
		}	    
		else if (my_card.equalsIgnoreCase("Kohls")) {
			return_value =  R.drawable.kohls;
		}	    
		else if (my_card.equalsIgnoreCase("Kroger")) {
			return_value =  R.drawable.kroger;
		}	    
		else if (my_card.equalsIgnoreCase("LL Bean")) {
			return_value =  R.drawable.llbean;
		}	    
		else if (my_card.equalsIgnoreCase("Lowes")) {
			return_value =  R.drawable.lowes;
		}	    
		else if (my_card.equalsIgnoreCase("Macys")) {
			return_value =  R.drawable.macys;
		}	    
		else if (my_card.equalsIgnoreCase("Marriott")) {
			return_value =  R.drawable.marriott;
		}	    
		else if (my_card.equalsIgnoreCase("Marshalls")) {
			return_value =  R.drawable.marshalls;
		}
		else if (my_card.equalsIgnoreCase("Mastercard Gift Card")) {
			return_value =  R.drawable.mastercard;
		}
		else if (my_card.equalsIgnoreCase("McCormick and Schmicks")) {
			return_value =  R.drawable.mccormicks;
		}
		else if (my_card.equalsIgnoreCase("McDonalds")) {
			return_value =  R.drawable.mcdonalds;
		}	    
		else if (my_card.equalsIgnoreCase("Men's Wearhouse")) {
			return_value =  R.drawable.menswearhouse;
		}	    
		else if (my_card.equalsIgnoreCase("Michaels")) {
			return_value =  R.drawable.michaels;
		}	    
		else if (my_card.equalsIgnoreCase("Nectar")) {
			return_value =  R.drawable.nectar;
		}	    
		else if (my_card.equalsIgnoreCase("Neiman Marcus")) {
			return_value =  R.drawable.neiman;
		}
		else if (my_card.equalsIgnoreCase("New Look")) {
			return_value =  R.drawable.newlook;
		}	    
		else if (my_card.equalsIgnoreCase("Nike")) {
			return_value =  R.drawable.nike;
		}	    
		else if (my_card.equalsIgnoreCase("Nordstrom")) {
			return_value =  R.drawable.nordstrom;
		}	    
		else if (my_card.equalsIgnoreCase("Office Depot")) {
			return_value =  R.drawable.officedepot;
		}	    
		else if (my_card.equalsIgnoreCase("Office Max")) {
			return_value =  R.drawable.officemax;
		}
		else if (my_card.equalsIgnoreCase("Old Navy")) {
			return_value =  R.drawable.oldnavy;
		}	    
		else if (my_card.equalsIgnoreCase("Olive Garden")) {
			return_value =  R.drawable.olivegarden;
		}	    
		else if (my_card.equalsIgnoreCase("Outback Steakhouse")) {
			return_value =  R.drawable.outback;
		}		    
		else if (my_card.equalsIgnoreCase("Panera")) {
			return_value =  R.drawable.panera;
		}
		else if (my_card.equalsIgnoreCase("Peet's Coffee & Tea")) {
			return_value =  R.drawable.peets;
		}	    
		else if (my_card.equalsIgnoreCase("Pizza Express")) {
			return_value =  R.drawable.pizzaexpress;
		}	    
		else if (my_card.equalsIgnoreCase("Pizza Hut")) {
			return_value =  R.drawable.pizzahut;
		}	    
		else if (my_card.equalsIgnoreCase("Plum Market")) {
			return_value =  R.drawable.plummarket;
		}		
		else if (my_card.equalsIgnoreCase("Potter Barn")) {
			return_value =  R.drawable.potterybarn;
		}
		else if (my_card.equalsIgnoreCase("Priceline")) {
			return_value =  R.drawable.priceline;
		}	    
		else if (my_card.equalsIgnoreCase("Priority Club")) {
			return_value =  R.drawable.priorityclub;
		}	
		else if (my_card.equalsIgnoreCase("Publix")) {
			return_value =  R.drawable.publix;
		}	    
		else if (my_card.equalsIgnoreCase("Pulse")) {
			return_value =  R.drawable.pulse;
		}	    
		else if (my_card.equalsIgnoreCase("Quiznos")) {
			return_value =  R.drawable.quiznos;
		}	    
		else if (my_card.equalsIgnoreCase("Radio Shack")) {
			return_value =  R.drawable.radioshack;
		}	    
		else if (my_card.equalsIgnoreCase("Red Lobster")) {
			return_value =  R.drawable.redlobster;
		}	    
		else if (my_card.equalsIgnoreCase("Regal Cinemas")) {
			return_value =  R.drawable.regal;
		}
		else if (my_card.equalsIgnoreCase("REI")) {
			return_value =  R.drawable.rei;
		}	    
		else if (my_card.equalsIgnoreCase("Rite Aid")) {
			return_value =  R.drawable.riteaid;
		}	    
		else if (my_card.equalsIgnoreCase("Rugby Store")) {	    	
			// The drawable's resource name does not have to match the compared string; only the
			// string decides the branch.
			return_value = R.drawable.therugbystore;
		}
		else if (my_card.equalsIgnoreCase("Safeway")) {
		     return_value =  R.drawable.safeway;
		}	    
		else if (my_card.equalsIgnoreCase("Sainsbury's")) {
			return_value =  R.drawable.sainsburys;
		}	    	
		else if (my_card.equalsIgnoreCase("Saks Fifth Avenue")) {
			return_value =  R.drawable.saks;
		}	    
		else if (my_card.equalsIgnoreCase("Sams Club")) {
			return_value =  R.drawable.sams;
		}	    
		else if (my_card.equalsIgnoreCase("Sears")) {
			return_value =  R.drawable.sears;
		}	    
		else if (my_card.equalsIgnoreCase("Sephora")) {
			return_value =  R.drawable.sephora;
		}
		else if (my_card.equalsIgnoreCase("Shaw's Supermarkets")) {
			return_value =  R.drawable.shaws;
		}
		else if (my_card.equalsIgnoreCase("Shell")) {
			return_value =  R.drawable.shell;
		}	    
		else if (my_card.equalsIgnoreCase("Southwest Airlines")) {
			return_value =  R.drawable.southwest;
		}	    
		else if (my_card.equalsIgnoreCase("Speedway")) {
			return_value =  R.drawable.speedway;
		}	    
		else if (my_card.equalsIgnoreCase("Sports Authority")) {
			return_value =  R.drawable.sportsauthority;
		}	    
		else if (my_card.equalsIgnoreCase("Staples")) {
			return_value =  R.drawable.staples;
		}	    
		else if (my_card.equalsIgnoreCase("Starbucks")) {
			return_value =  R.drawable.starbucks;
		}	    	
		else if (my_card.equalsIgnoreCase("Subway")) {
			return_value =  R.drawable.subway;
		}	    
		else if (my_card.equalsIgnoreCase("Sunglass Hut")) {
			return_value =  R.drawable.sunglasshut;
		}	    	
		else if (my_card.equalsIgnoreCase("Talbots")) {
			return_value =  R.drawable.talbots;
		}	    
		else if (my_card.equalsIgnoreCase("Target")) {
			return_value =  R.drawable.target;
		}	    	
		else if (my_card.equalsIgnoreCase("Tesco")) {
			return_value =  R.drawable.tesco;
		}	   
		else if (my_card.equalsIgnoreCase("TGI Fridays")) {
			return_value =  R.drawable.tgif;
		}
		else if (my_card.equalsIgnoreCase("Tiffany & Co.")) {
			return_value =  R.drawable.tiffany;
		}	    
		else if (my_card.equalsIgnoreCase("TJ Maxx")) {
			return_value =  R.drawable.tjmaxx;
		}	    
		else if (my_card.equalsIgnoreCase("Toys R Us")) {
			return_value =  R.drawable.toysrus;
		}	    	
		else if (my_card.equalsIgnoreCase("Trader Joes")) {
			return_value =  R.drawable.traderjoes;
		}	    	
		else if (my_card.equalsIgnoreCase("Urban Outfitters")) {
			return_value =  R.drawable.urbanoutfitters;
		}	    	
		else if (my_card.equalsIgnoreCase("Victorias Secret")) {
			return_value =  R.drawable.victorias;
		}
		else if (my_card.equalsIgnoreCase("Visa Gift Card")) {
			return_value =  R.drawable.visa;
		}	    
		else if (my_card.equalsIgnoreCase("Walgreens")) {
			return_value =  R.drawable.walgreens;
		}
		else if (my_card.equalsIgnoreCase("Walmart")) {
			return_value =  R.drawable.walmart;
		}
		else if (my_card.equalsIgnoreCase("Weis Markets")) {
			return_value =  R.drawable.weis;
		}	    	
		else if (my_card.equalsIgnoreCase("Wegmans")) {
			return_value =  R.drawable.wegmans;
		}	    	
		else if (my_card.equalsIgnoreCase("Wendys")) {
			return_value =  R.drawable.wendys;
		}	    	
		else if (my_card.equalsIgnoreCase("WHSmith")) {
			return_value =  R.drawable.whsmith;
		}	    	
		else if (my_card.equalsIgnoreCase("Winn Dixie")) {
			return_value =  R.drawable.winndixie;
		}	    
		else if (my_card.equalsIgnoreCase("Woolworths")) {
			return_value =  R.drawable.woolworths;
		}	    
		else if (my_card.equalsIgnoreCase("YMCA")) {
			return_value =  R.drawable.ymca;
		}	    	
		else if (my_card.equalsIgnoreCase("Zingermans")) {
			return_value =  R.drawable.zingermans;
		}	    	
		else {
			// return generic cardex logo
			return_value =  R.drawable.logo_light_blue;
		}

		// Every branch assigns return_value, including the final else with the generic logo, so
		// each input yields a valid drawable id.
		return return_value;
	}
	
	/**
	 * Sets the ImageView's image from an icon code. For example, code 0 with card_editable 0 looks
	 * up company_name through getIconId, so an unknown name still ends on the generic logo. Code 0
	 * with card_editable 1 always gets logo_light_blue.
	 */
	public static void setIcon(int icon, ImageView icon_view, String company_name, int card_editable){
		switch (icon) {
			case 0: {
				// company logo is only used for not editable cards
				if (card_editable == 1)
					icon_view.setImageResource(R.drawable.logo_light_blue);
				else	
				icon_view.setImageResource(getIconId(company_name));
				break;
			}
			// Codes 1 to 9 each choose one fixed colored logo and ignore company_name and
			// card_editable.
			case 1: {
				icon_view.setImageResource(R.drawable.logo_black);
				break;
			}
			case 2: {
				icon_view.setImageResource(R.drawable.logo_blue);
				break;
			}
			case 3: {
				// Code 3 gives the same drawable as the default case and as an editable card with
				// code 0.
				icon_view.setImageResource(R.drawable.logo_light_blue);
				break;
			}	
			case 4: {
				icon_view.setImageResource(R.drawable.logo_green);
				break;
			}
			case 5: {
				icon_view.setImageResource(R.drawable.logo_orange);
				break;
			}		
			case 6: {
				icon_view.setImageResource(R.drawable.logo_pink);
				break;
			}	
			case 7: {
				icon_view.setImageResource(R.drawable.logo_purple);
				break;
			}		
			case 8: {
				icon_view.setImageResource(R.drawable.logo_red);
				break;
			}	
			case 9: {
				icon_view.setImageResource(R.drawable.logo_yellow);
				break;
			}	
			// Codes outside 0 to 9, such as the field default -1, end here.
			default: {
				icon_view.setImageResource(R.drawable.logo_light_blue);
			}
		}
	}
}
