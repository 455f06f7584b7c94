/*
 * Groups integer codes shared by the publishing classes. The TYPE_1 to TYPE_7 codes are matched
 * against PublisherHelper.getMimeTypeCode results to choose a download's content type. The MODE
 * values skip 4.
 */
package app.pelviria;

public interface PublishConstants {
	int MODE_A = 1;
    int MODE_B = 2;
    int MODE_C = 3;
    int MODE_D = 5;
    int MODE_E = 6;
    
    int LEVEL_0 = 0;
    int LEVEL_1 = 1;
    int LEVEL_2 = 2;
    int LEVEL_3 = 3;
    int LEVEL_4 = 4;
    int LEVEL_5 = 5;
    
	int STATE_0 = 0;
	int STATE_1 = 1;
	int STATE_2 = 2;
	int STATE_3 = 3;
	int STATE_4 = 4;
	int STATE_5 = 5;
	int STATE_6 = 6;
	int STATE_7 = 7;
	
	int TYPE_0 = 0;
	int TYPE_1 = 1;//"image";
	int TYPE_2 = 2;//"pdf";
	int TYPE_3 = 3;//"pps";
	int TYPE_4 = 4;//"vpp";
	int TYPE_5 = 5;//"word";
	int TYPE_6 = 6;//"zip";
	int TYPE_7 = 7;//"xls";
	int TYPE_8 = 8;
	int TYPE_9 = 9;
	int TYPE_10 = 10;

	int STYLE_0 = 0;
	int STYLE_1 = 1;
	
	int ALIGN_0 = 0;
	int ALIGN_1 = 1;
	int ALIGN_2 = 2;

	short SIZE_0 = 0;
	short SIZE_1 = 1;
}
